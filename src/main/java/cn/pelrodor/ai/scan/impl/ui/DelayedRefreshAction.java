package cn.pelrodor.ai.scan.impl.ui;

import androidx.appcompat.widget.b1_2;

import cn.pelrodor.ai.common.util.MainThread;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class DelayedRefreshAction implements Function0 {
    public final TempActivity activity;

    public DelayedRefreshAction(TempActivity tempActivity) {
        this.activity = tempActivity;
    }

    @Override
    public Object invoke() {
        // Unused read of TempActivity's static field.
        int noState = TempActivity.NO_STATE;
        // Runs about one second (1000 ms) later on the main thread, never synchronously inside
        // invoke().
        MainThread.mainHandler.postDelayed(new b1_2(this.activity, 21), 1000L);
        return Unit.INSTANCE;
    }
}

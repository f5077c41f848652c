package cn.pelrodor.ai.scan.impl.ui;

import androidx.activity.UiTask;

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
        // About one second (1000 ms) later, on the main thread and never synchronously inside
        // invoke(), the activity's notifications are cleared: it finishes, or opens home when it
        // is the last activity.
        MainThread.getMainHandler().postDelayed(new UiTask(this.activity, 20), 1000L);
        return Unit.INSTANCE;
    }
}

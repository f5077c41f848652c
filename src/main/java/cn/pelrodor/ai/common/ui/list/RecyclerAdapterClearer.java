/*
 * Kotlin callback that detaches the adapter from the held RecyclerView and returns Unit. Both
 * kinds end with the same call, so kind does not change the visible effect. A null adapter leaves
 * the list showing no items.
 */
package cn.pelrodor.ai.common.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RecyclerAdapterClearer implements Function0 {

    public final int kind;
    public final RecyclerView recyclerView;

    public RecyclerAdapterClearer(RecyclerView recyclerView, int kind) {
        this.kind = kind;
        this.recyclerView = recyclerView;
    }

    @Override
    public final Object invoke() {
        RecyclerView recyclerView = this.recyclerView;
        switch (kind) {
            default:
                int mode = HistoryView.DEFAULT_ITEM_INDEX;
                recyclerView.setAdapter(null);
                return Unit.INSTANCE;
            case 0:
                recyclerView.setAdapter(null);
                return Unit.INSTANCE;
        }
    }
}

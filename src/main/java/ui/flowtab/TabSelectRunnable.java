/*
 * A deferred task that lays out a tab view's icon. It captures the view, a count, an index and an
 * animate flag, and on run passes them to layoutIcon. The view must be a FlowTabView, or run()
 * throws ClassCastException.
 */
package ui.flowtab;

import android.view.View;

import cn.pelrodor.ai.home.impl.ui.view.FlowTabContainer;

public final class TabSelectRunnable implements Runnable {
    public final int count;
    public final int index;
    public final View view;
    public final boolean animate;

    public TabSelectRunnable(View view, int count, int index, boolean animate) {
        this.view = view;
        this.count = count;
        this.index = index;
        this.animate = animate;
    }

    @Override
    public final void run() {
        int defaultIndex = FlowTabContainer.DEFAULT_INDEX;
        ((FlowTabView) view).layoutIcon(count, index, animate);
    }

}

/*
 * A click listener bound to one tab position in a FlowTabContainer. Every click calls selectTab
 * for that stored index with both boolean flags set to true, whichever view was clicked.
 */
package ui.flowtab;

import android.view.View;

import cn.pelrodor.ai.home.impl.ui.view.FlowTabContainer;

public final class TabClickListener implements View.OnClickListener {
    public final int index;
    public final FlowTabContainer tabContainer;

    public TabClickListener(FlowTabContainer tabContainer, int index) {
        this.tabContainer = tabContainer;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int defaultIndex = FlowTabContainer.DEFAULT_INDEX;
        this.tabContainer.selectTab(this.index, true, true);
    }

}

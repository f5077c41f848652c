/*
 * Serves as the popup dismiss listener for two list screens, switched by mode. Mode 0 treats the
 * fragment as a CommunityContainerFragment and posts a ContainerDismissTask to run 300 ms later.
 * Any other mode treats it as a SpacesFragment and stops its block-touch layout from blocking
 * touches straight away. It then posts a PostedTask with code 19 after the same 300 ms delay.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import android.widget.PopupWindow;

import cn.pelrodor.ai.common.ui.list.ListFragment;
import cn.pelrodor.ai.common.util.MainThread;
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment;

public final class ListDismissListener implements PopupWindow.OnDismissListener {
    public final int mode;
    public final ListFragment listFragment;

    public ListDismissListener(ListFragment listFragment, int mode) {
        this.mode = mode;
        this.listFragment = listFragment;
    }

    @Override
    public void onDismiss() {
        // The casts below throw ClassCastException if the mode does not match the fragment's real
        // type, for example mode 0 with a SpacesFragment.
        ListFragment frag = this.listFragment;
        switch (mode) {
            case 0: {
                int smallSpacing = CommunityContainerFragment.smallSpacing;
                MainThread.getMainHandler().postDelayed(new ContainerDismissTask((CommunityContainerFragment)frag), 300L);
                break;
            }
            default: {
                int panelHeight = SpacesFragment.PANEL_HEIGHT;
                SpacesFragment fragment = (SpacesFragment)frag;
                ((app.binding2.BaseSpacesFragmentBinding)fragment.getBinding()).blockTouchLayout.setShouldBlockTouch(false);
                // Touch blocking is lifted before the delay, so the screen accepts touches during
                // the 300 ms before the posted task runs.
                MainThread.getMainHandler().postDelayed(new app.task.PostedTask(fragment, 19), 300L);
                break;
            }
        }
    }
}

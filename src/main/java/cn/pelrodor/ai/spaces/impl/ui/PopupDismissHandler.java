/*
 * Reacts to a popup closing on one of two fragments, with the int variant fixed at construction
 * choosing the behaviour. Variant 0 clears the spaces page's stored menu popup, and any other
 * value restores touch handling on the search page and schedules a delayed follow-up task.
 */
package cn.pelrodor.ai.spaces.impl.ui;

import android.widget.PopupWindow;

import app.binding2.SearchFileFragmentBinding;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import cn.pelrodor.ai.common.util.MainThread;
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment;
import app.tasks.DeferredActionRunnable;

public final class PopupDismissHandler implements PopupWindow.OnDismissListener {
    /**
     * Also fixes the cast in onDismiss, so the fragment passed in must match it or the dismiss
     * throws ClassCastException.
     */
    public final int variant;
    public final BaseFragment fragment;

    public PopupDismissHandler(BaseFragment baseFragment, int i10) {
        this.variant = i10;
        this.fragment = baseFragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        int i10 = this.variant;
        BaseFragment baseFragment = this.fragment;
        // 0: spaces page popup, otherwise the search page popup
        switch (i10) {
            case 0:
                SpacesFragment this$0 = (SpacesFragment) baseFragment;
                // Dropping the stored reference lets the fragment see that no more-menu popup is
                // open.
                this$0.setMoreMenuPopup(null);
                return;
            default:
                SpacesSearchFileFragment this$02 = (SpacesSearchFileFragment) baseFragment;
                int i12 = SpacesSearchFileFragment.itemWidthPx;
                ((SearchFileFragmentBinding) this$02.getBinding()).blockTouchContainer.setShouldBlockTouch(false);
                // The task runs on the main thread 300 ms after dismissal, not at once.
                MainThread.getMainHandler().postDelayed(new DeferredActionRunnable(this$02, 16), 300L);
                return;
        }
    }
}

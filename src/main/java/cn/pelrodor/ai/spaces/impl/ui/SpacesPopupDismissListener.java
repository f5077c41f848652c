/*
 * When the attach popup closes, also closes the more-menu popup and forgets the attach popup.
 */
package cn.pelrodor.ai.spaces.impl.ui;

import android.widget.PopupWindow;

public final class SpacesPopupDismissListener implements PopupWindow.OnDismissListener {
    public final SpacesFragment fragment;

    public SpacesPopupDismissListener(SpacesFragment spacesFragment) {
        this.fragment = spacesFragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        SpacesFragment this$0 = this.fragment;
        PopupWindow popupWindow = this$0.getMoreMenuPopup();
        // The more-menu popup may already be gone.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Clearing the reference records that no attach popup is open.
        this$0.setAttachPopup(null);
    }
}

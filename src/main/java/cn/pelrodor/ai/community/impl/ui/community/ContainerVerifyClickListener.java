/*
 * Handles a click in a report item's popup by giving doAfterLogin a DispatchFunction built from
 * the fragment, the value 3 and the item, then closing the popup.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import android.view.View;
import android.widget.PopupWindow;

import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction;

public final class ContainerVerifyClickListener implements View.OnClickListener {
    public final CommunityContainerFragment fragment;
    public final PopupWindow popup;
    public final app.community.list.CommunityListAdapter.CommunityReportItem item;

    public ContainerVerifyClickListener(CommunityContainerFragment fragment, PopupWindow popup, app.community.list.CommunityListAdapter.CommunityReportItem item) {
        this.fragment = fragment;
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int smallSpacing = CommunityContainerFragment.smallSpacing;
        app.community.list.CommunityListAdapter.CommunityReportItem item = this.item;
        CommunityContainerFragment fragment = this.fragment;
        // This is the same pattern as ContainerLoginClickListener, except that DispatchFunction
        // replaces BranchedCallback and interprets the 3 itself.
        fragment.doAfterLogin(new DispatchFunction(fragment, 3, item));
        // The popup closes once doAfterLogin returns, whatever the callback later does.
        popup.dismiss();
    }
}

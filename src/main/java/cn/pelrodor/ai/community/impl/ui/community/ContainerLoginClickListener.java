/*
 * Handles a click in a report item's popup by giving doAfterLogin a BranchedCallback built from
 * the fragment, branch value 3 and the item, then closing the popup.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import android.view.View;
import android.widget.PopupWindow;

public final class ContainerLoginClickListener implements View.OnClickListener {
    public final CommunityContainerFragment fragment;
    public final PopupWindow popup;
    public final app.community.list.CommunityListAdapter.CommunityReportItem item;

    public ContainerLoginClickListener(CommunityContainerFragment fragment, PopupWindow popup, app.community.list.CommunityListAdapter.CommunityReportItem item) {
        this.fragment = fragment;
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int smallSpacing = CommunityContainerFragment.smallSpacing;
        app.community.list.CommunityListAdapter.CommunityReportItem item = this.item;
        CommunityContainerFragment fragment = this.fragment;
        // The category screen uses the same BranchedCallback class with 1; the 3 here selects a
        // different branch inside it.
        fragment.doAfterLogin(new cn.pelrodor.ai.account.impl.login.verifycode.BranchedCallback(fragment, 3, item));
        popup.dismiss();
    }
}

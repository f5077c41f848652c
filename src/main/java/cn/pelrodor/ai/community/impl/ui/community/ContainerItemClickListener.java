/*
 * Handles a click in a report item's popup on the container fragment. It wraps the item and its
 * LoadMoreAdapter in a ContainerLoginCallback, hands that to the fragment's doAfterLogin, then
 * closes the popup. The callback is what deletes the report and removes its row.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import android.view.View;
import android.widget.PopupWindow;

import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;

public final class ContainerItemClickListener implements View.OnClickListener {
    public final CommunityContainerFragment fragment;
    public final PopupWindow popup;
    public final app.community.list.CommunityListAdapter.CommunityReportItem item;
    /**
     * The adapter that shows the item, carried into the callback so the row can be removed after
     * deletion.
     */
    public final LoadMoreAdapter listItem;

    public ContainerItemClickListener(CommunityContainerFragment fragment, PopupWindow popup, app.community.list.CommunityListAdapter.CommunityReportItem item, LoadMoreAdapter listItem) {
        this.fragment = fragment;
        this.popup = popup;
        this.item = item;
        this.listItem = listItem;
    }

    @Override
    public void onClick(View view) {
        int smallSpacing = CommunityContainerFragment.smallSpacing;
        app.community.list.CommunityListAdapter.CommunityReportItem item = this.item;
        LoadMoreAdapter listItem = this.listItem;
        CommunityContainerFragment fragment = this.fragment;
        // The callback captures the fragment as well, since it launches the deletion in that
        // fragment's lifecycle scope.
        fragment.doAfterLogin(new ContainerLoginCallback(fragment, item, listItem));
        // The popup closes once the callback is handed over, not when the deletion completes.
        popup.dismiss();
    }
}

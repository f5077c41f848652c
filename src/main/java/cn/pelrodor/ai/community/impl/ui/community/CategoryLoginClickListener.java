/*
 * Handles a click in an article's popup by giving the category fragment's doAfterLogin a
 * BranchedCallback built from the fragment, branch value 1 and the item, then closing the popup.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import android.view.View;
import android.widget.PopupWindow;

public final class CategoryLoginClickListener implements View.OnClickListener {
    public final CommunityCategoryFragment fragment;
    public final PopupWindow popup;
    public final app.community.list.CommunityArticleAdapter.ArticleItem item;

    public CategoryLoginClickListener(CommunityCategoryFragment fragment, PopupWindow popup, app.community.list.CommunityArticleAdapter.ArticleItem item) {
        this.fragment = fragment;
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int smallGap = CommunityCategoryFragment.SMALL_GAP;
        app.community.list.CommunityArticleAdapter.ArticleItem item = this.item;
        CommunityCategoryFragment fragment = this.fragment;
        // BranchedCallback receives the fragment and item along with 1, and which action runs is
        // decided inside it; the container screen passes 3 to the same class.
        fragment.doAfterLogin(new cn.pelrodor.ai.account.impl.login.verifycode.BranchedCallback(fragment, 1, item));
        // The popup closes once doAfterLogin returns, whatever happens to the callback afterwards.
        popup.dismiss();
    }
}

/*
 * Login callback that toggles an article's like through the shared view model. When the view model
 * calls back, it refreshes that item's single row with the "update_status" payload. The login data
 * is ignored.
 */
package cn.pelrodor.ai.community.impl.ui.community

import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter

import app.community.list.CommunityArticleAdapter

/**
 * 切换点赞状态
 * @param item 文章项
 */
 class ToggleLikeAction(private val fragment: CommunityCategoryFragment, private val item: CommunityArticleAdapter.ArticleItem,private val listCallback: LoadMoreAdapter) :
     (LoginData?) -> Unit {
    override fun invoke(param: LoginData?) {
        val fragment = fragment

        fragment.getSharedViewModel().toggleLike(item) {
            // Uses `item.position` as read when the callback runs.
            listCallback.notifyItemRangeChanged(item.position, 1, "update_status")
        }
    }
}

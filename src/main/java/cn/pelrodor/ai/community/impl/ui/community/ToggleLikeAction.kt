package cn.pelrodor.ai.community.impl.ui.community

import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter

import app.community.list.CommunityArticleAdapter

/**
 * 切换点赞状态
 * @param item 文章项
 */
 class ToggleLikeAction(private val fragment: CommunityCategoryFragment, private val item: CommunityArticleAdapter.ArticleItem,private val listCallback: LoadMoreAdapter) :
     (LoginData) -> Any {
    /**
     * Runs after login. The row is redrawn only once toggleLike invokes its callback.
     */
    override fun invoke(param: LoginData): Any {
        val fragment = fragment

        fragment.sharedViewModel.toggleLike(item) {
            listCallback.updateItem(item)
        }
        return Unit
    }
}

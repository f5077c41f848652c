/*
 * Runs an item action once a login callback fires; the login data itself is not used. With
 * `actionType` 0 it toggles an article's favorite through the shared view model, then refreshes
 * that one row with the "update_status" payload. Any other value launches `redrawReport` on the
 * main dispatcher in the container fragment's lifecycle scope. The fragment, item and adapter are
 * captured when the handler is built.
 */
package cn.pelrodor.ai.community.impl.ui.community

import androidx.lifecycle.lifecycleScope

import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter

import kotlinx.coroutines.launch

import app.community.list.CommunityArticleAdapter
import app.community.list.CommunityListAdapter
import app.threading.MainDispatchers

/*
 * 登录后执行的条目操作：actionType 为 0 时切换文章收藏状态，否则交给社区容器页处理
 */
class ItemActionHandler(
    private val listFragment: ListFragment,
    private val uniqueItem: Unique,
    private val listCallback: LoadMoreAdapter,
    private val actionType: Int
) : (LoginData?) -> Unit {
    /**
     * actionType 0 requires a CommunityCategoryFragment and an ArticleItem. Any other value
     * requires a CommunityContainerFragment and a CommunityReportItem, whose report is taken down, or
     * the casts throw.
     */
    override fun invoke(param: LoginData?) {
        val clickTarget = this.listFragment
        val clickItem = this.uniqueItem
        val listCallback = this.listCallback
        if (actionType == 0) {
            val categoryFragment: CommunityCategoryFragment = clickTarget as CommunityCategoryFragment
            clickItem as CommunityArticleAdapter.ArticleItem

            categoryFragment.getSharedViewModel().toggleFavorite(clickItem) {
                // Refreshes exactly one row, at the position stored on the item. The payload
                // allows a partial rebind instead of a full one.
                listCallback.notifyItemRangeChanged(clickItem.position, 1, "update_status")
            }
        } else {
            val containerFragment = clickTarget as CommunityContainerFragment
            val containerItem = clickItem as CommunityListAdapter.CommunityReportItem

            // Launched in the container's `lifecycleScope`, so the redraw is cancelled if that
            // lifecycle is destroyed.
            containerFragment.lifecycleScope.launch(MainDispatchers.mainDispatcher) {
                containerFragment.redrawReport(containerItem, listCallback)
            }
        }

    }
}

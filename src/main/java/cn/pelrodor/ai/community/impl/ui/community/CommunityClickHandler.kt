/*
 * Handles callbacks from the community category page through one function object whose behaviour
 * is chosen by `action`. `target` and `param` must match the types cast for that action, or the
 * cast throws `ClassCastException`. Action 0 starts podcast playback and reports a tracking hit.
 * Action 1 clears a pending-refresh loading view. Action 2 opens an article and reports a hit. Any
 * other action compares a user id. Only the last case returns a `Boolean`; every other case
 * returns `Unit`.
 */
package cn.pelrodor.ai.community.impl.ui.community

import androidx.lifecycle.viewModelScope

import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.logging.TrackingEvent

import com.ut.mini.UTAnalytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.community.list.CommunityArticleAdapter
import app.ui.base.BaseActivity
import app.core.AppHolder
import tracking.TrackingHelper

/**
 * 社区分类页的条目回调，按 action 区分：
 * 0 播放文章朗读，1 处理列表加载状态，2 打开文章详情，其他为用户信息比对
 */
class CommunityClickHandler(
    private val target: Any,
    private val action: Int
) : (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        if (action == 0) {
            // Null podcast fields become empty strings before being passed on. `imageUrl` is
            // passed as it is.
            val item = param as CommunityArticleAdapter.ArticleItem

            // 获取文章信息
            val audioUrl = item.podcastUrl ?: ""
            val title = item.podcastTitle ?: ""
            // 获取articleId用于relateId参数
            val articleId = item.podcastId ?: ""

            val fragment = target as CommunityCategoryFragment
            val imageUrl = item.imageUrl

            // Playback runs on the IO dispatcher inside the shared view model's scope. The
            // tracking hit below is sent without waiting for it.
            fragment.getSharedViewModel().viewModelScope.launch(Dispatchers.IO) {
                fragment.playPodcast(articleId, title, imageUrl, audioUrl)
            }
            
            // 上报音频播放点击事件
            val properties = mapOf<String, Any?>(
                "id" to item.bean.docId,
                "tab_name" to fragment.categoryName
            ) + TrackingEvent.buildCommonParams()
            
            // The common params are added to the map last, so on a duplicate key the common value
            // wins. Every value is also set as a string through `toString()`, so a null becomes
            // "null".
            val builder = TrackingHelper.buildControlHit(properties, "nativeDiscover", "article_read_aloud_click")
            for ((key, value) in properties) {
                builder.setProperty(key, value.toString())
            }
            UTAnalytics.getInstance().defaultTracker.send(builder.build())
            
        } else if (action == 1) {
            param as ListViewModel.LoadStatus

            (target as CommunityCategoryFragment).run  {
                // Only `REFRESH_SUCCESS` with `refreshPending` set clears the flag and hides the
                // loading view. Every other status does nothing.
                if (param == ListViewModel.LoadStatus.REFRESH_SUCCESS) {
                    if (this.refreshPending) {
                        this.refreshPending = false
                        (getActivity() as? BaseActivity)?.dismissLoadingView()
                    }
                }
            }
        } else if (action == 2) {
            (param as CommunityArticleAdapter.ArticleItem)
            (target as CommunityCategoryFragment).run {
                // When the fragment has no activity, the application instance is used to open the
                // article.
                openArticle(getActivity() ?: AppHolder.getInstance() as FlowApplication, param.docId, false)
                
                // 上报打开文章详情事件
                val properties = mapOf<String, Any?>(
                    "id" to param.bean.docId,
                    "tab_name" to this@run.categoryName,
                    "pos" to param.position
                ) + TrackingEvent.buildCommonParams()
                
                // Same reporting pattern as action 0, with the item's list position added as
                // "pos".
                val builder = TrackingHelper.buildControlHit(properties, "nativeDiscover", "discover_article_click")
                for ((key, value) in properties) {
                    builder.setProperty(key, value.toString())
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
            }

        } else {
            (target as String)
            (param as UserProfileBean)
            // `target` must be a `String` user id. The result is `true` only when it equals the
            // profile's `userId`.
            return param.userId == target
        }
        // Actions 0 to 2 return `Unit`.
        return Unit
    }
}

/*
 * Handles clicks on notification list items, with the item type chosen by a kind number. Kind 0
 * marks a review item read under the Audit tab and opens the review detail activity with its bean.
 * Any other kind marks a like item read under the Like tab and opens the item's community web
 * page. Marking read happens before the context check, so it occurs even when nothing opens.
 */
package cn.pelrodor.ai.account.impl.notification.ui

import account.notification.ui.NotificationLikeAdapter
import account.notification.ui.NotificationReviewAdapter
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import cn.pelrodor.ai.account.impl.notification.NotificationTab
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

internal class NotificationItemClickHandler(
    private val fragment: NotificationListFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val item = it as NotificationReviewAdapter.NotificationCommentsItem
                with(fragment) {
                    NotificationListFragment.markAsReadAndNotify(NotificationTab.Audit, item)
                    val context: Context? = activity
                    val bean = item.bean
                    // The activity is null once the fragment is detached, and then the item is
                    // marked read but no screen opens.
                    if (context != null) {
                        val intent = Intent(context, NotificationReviewDetailActivity::class.java)
                        // The bean is stored under the same key that the detail fragment looks up
                        // in its arguments.
                        intent.putExtras(bundleOf("notification_review_bundle_key" to bean))
                        context.startActivity(intent)
                    }
                }
            }

            else -> {
                val item = it as NotificationLikeAdapter.NotificationLikeItem
                with(fragment) {
                    NotificationListFragment.markAsReadAndNotify(NotificationTab.Like, item)
                    val baseUrl = ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()
                    val contentId = item.bean.extra?.contentId
                    // A missing content id leaves the URL ending in "/community/". Base B with id
                    // 42 gives B/community/42.
                    val url = baseUrl + "/community/" + (contentId ?: "")
                    val ctx = context
                    if (ctx != null) {
                        // The extras bundle turns off top padding and swipe-to-exit for the opened
                        // page.
                        ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                            ctx,
                            url,
                            "",
                            false,
                            bundleOf("hasPaddingTop" to false, "enableSwipeExit" to false)
                        )
                    }
                }
            }
        }
    }
}

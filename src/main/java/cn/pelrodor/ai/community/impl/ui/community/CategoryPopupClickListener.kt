/*
 * Runs the popup row's action through the fragment's login gate and dismisses the popup on the
 * same click.
 */
package cn.pelrodor.ai.community.impl.ui.community

import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import app.community.list.CommunityArticleAdapter
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

/**
 * The "report" row of an article's more-menu: after login it opens the report form for the
 * article, then closes the popup.
 */
class CategoryPopupClickListener(
    private val fragment: CommunityCategoryFragment,
    private val popup: PopupWindow,
    private val item: CommunityArticleAdapter.ArticleItem,
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.doAfterLogin({
            val context = fragment.context
            // The fragment's context is null once it is detached, so a callback arriving after
            // that opens nothing.
            if (context != null) {
                // A missing userId is passed as an empty string.
                ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                    context,
                    fragment.eventReceiver.buildReportUrl(item.bean.docId, item.bean.userId ?: "", item.bean.docId),
                    "",
                    false,
                    bundleOf("statusLightColor" to "#F6FCFF", "statusDarkColor" to "#181822"),
                )
            }
        })
        // This is called outside the login callback, so the popup closes on this click even if the
        // callback runs later.
        popup.dismiss()
    }
}

/*
 * Handles web links in two modes chosen by the target query value. fullScreen, the default, opens
 * the url in an activity through WebNavigator, possibly marking it containerized; panel opens it
 * inside the nearest BaseActivity below the router. Unknown targets, or a panel with no
 * BaseActivity beneath, return false.
 */
package app.router.handler

import android.net.Uri
import androidx.core.os.bundleOf
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.router.impl.RouterActivity
import web.bridge.WebNavigator

/**
 * 处理 web URL：
 * - target="fullScreen" → 全屏打开，按需追加 isShowBack=false
 * - target="panel" → 在当前 BaseActivity 中以面板打开
 */
class WebRouteHandler : RouteHandler {
    override fun canHandle(): Boolean = true

    override fun handle(activity: RouterActivity, url: String): Boolean {
        val uri = Uri.parse(url)
        when (uri.host) {
            "web" -> {
                val targetUrl = uri.getQueryParameter("url").orEmpty()
                val title = uri.getQueryParameter("title").orEmpty()
                // The comparisons below are case-sensitive, so target=FullScreen matches neither
                // branch.
                val target = uri.getQueryParameter("target") ?: "fullScreen"
                // String.toBoolean is true only for "true" in any case, so "1" or "yes" give
                // false; an absent isShowBack gives false and an absent top gives true.
                val isShowBack = uri.getQueryParameter("isShowBack")?.toBoolean() ?: false
                val top = uri.getQueryParameter("top")?.toBoolean() ?: true

                when {
                    target.equals("fullScreen") -> {
                        var webUrl = targetUrl
                        var containerized = false
                        if (title.isNotEmpty() || isShowBack) {
                            webUrl = Uri.parse(targetUrl)?.buildUpon()
                                ?.appendQueryParameter("isShowBack", "false")
                                ?.build()?.toString() ?: webUrl
                            containerized = true
                        }
                        // hasPaddingTop is the inverse of top, so top=false asks for top padding.
                        ServiceRegistry.firstOf(WebNavigator::class.java).openInActivity(
                            activity, webUrl, title, containerized,
                            bundleOf("hasPaddingTop" to !top), true
                        )
                        return true
                    }

                    target.equals("panel") -> {
                        // The screen beneath this router, which finishes once routed.
                        val topActivity = ActivityStack.activityStack.lastOrNull { it !== activity }?.let { AppUtils.findFragmentActivity(it) }
                        if (topActivity is BaseActivity) {
                            ServiceRegistry.firstOf(WebNavigator::class.java).openUrl(
                                topActivity, targetUrl, title, true, "", ""
                            )
                            return true
                        }
                    }
                }
                return false
            }

            else -> return false
        }
    }
}

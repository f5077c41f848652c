/*
 * Handles launch links by passing the tab query value to the first registered
 * PodcastPlayerListener, opened on the activity at the top of ActivityStack rather than on the
 * router activity.
 */
package app.router.handler

import android.net.Uri
import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.router.impl.RouterActivity
import ui.main.PodcastPlayerListener

/**
 * 处理 launch URL：
 * - tab → 交给 PodcastPlayerListener 在顶层 Activity 打开
 */
class LaunchTabHandler : RouteHandler {
    override fun canHandle(): Boolean = true

    override fun handle(activity: RouterActivity, url: String): Boolean {
        val uri = Uri.parse(url)
        when (uri.host) {
            "launch" -> {
                // A missing tab is passed on as an empty string, and the link still counts as
                // handled.
                val tab = uri.getQueryParameter("tab").orEmpty()
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java).openPodcast(
                    ActivityStack.getTopActivity(), tab
                )
                return true
            }

            else -> return false
        }
    }
}

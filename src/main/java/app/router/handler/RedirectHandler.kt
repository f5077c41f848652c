/*
 * Reads a redirect query value under any host, decodes it a second time and hands it to the first
 * registered PushNotifier's showNotification. canHandle reports false.
 */
package app.router.handler

import android.net.Uri
import app.registry.ServiceRegistry
import java.net.URLDecoder
import cn.pelrodor.ai.router.impl.RouterActivity
import push.message.PushNotifier

/**
 * 处理带 redirect 参数的 URL：
 * - redirect 解码后交给 PushNotifier
 */
class RedirectHandler : RouteHandler {
    override fun canHandle(): Boolean = false

    override fun handle(activity: RouterActivity, url: String): Boolean {
        val redirect = Uri.parse(url).getQueryParameter("redirect")
        if (!redirect.isNullOrEmpty()) {
            val navUrl = URLDecoder.decode(redirect, "UTF-8")
            // Checked again after decoding, so false is returned when either the raw or the
            // decoded value is empty.
            if (navUrl.isNotEmpty()) {
                ServiceRegistry.firstOf(PushNotifier::class.java).showNotification(activity, navUrl)
                return true
            }
        }
        return false
    }
}

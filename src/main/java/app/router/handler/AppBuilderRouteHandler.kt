/*
 * Handles appbuilder links: the androidBundleUrl query value is decoded and passed, tagged
 * tempType appbuilder, to the first registered ScanLauncher. Other hosts, or a missing or empty
 * value, yield false.
 */
package app.router.handler

import android.net.Uri
import androidx.core.os.bundleOf
import app.registry.ServiceRegistry
import app.scan.launcher.ScanLauncher
import cn.pelrodor.ai.router.impl.RouterActivity
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 处理 appbuilder URL：
 * - androidBundleUrl 解码后交给 ScanLauncher
 */
class AppBuilderRouteHandler : RouteHandler {
    override fun canHandle(): Boolean = true

    @Throws(UnsupportedEncodingException::class)
    override fun handle(activity: RouterActivity, url: String): Boolean {
        val uri = Uri.parse(url)
        when (uri.host) {
            "appbuilder" -> {
                val encodedUrl = uri.getQueryParameter("androidBundleUrl").orEmpty()
                if (encodedUrl.isEmpty()) return false
                // getQueryParameter already decoded once, so this second pass turns a sent %253A
                // into %3A and then into a colon; a malformed % sequence throws
                // IllegalArgumentException.
                val androidBundleUrl = URLDecoder.decode(encodedUrl, "UTF-8")
                ServiceRegistry.firstOf(ScanLauncher::class.java).onRestoreScan(
                    activity,
                    bundleOf(
                        "tempType" to "appbuilder",
                        "androidBundleUrl" to androidBundleUrl
                    )
                )
                return true
            }

            else -> return false
        }
    }
}

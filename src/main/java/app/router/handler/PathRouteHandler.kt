/*
 * Handles route links: the path, type and shareId query values go, tagged tempType route, to the
 * first registered ScanLauncher's onRestoreScan.
 */
package app.router.handler

import android.net.Uri
import androidx.core.os.bundleOf
import app.registry.ServiceRegistry
import app.scan.launcher.ScanLauncher
import cn.pelrodor.ai.router.impl.RouterActivity

/**
 * 处理 route URL：
 * - path → 交给 ScanLauncher
 */
class PathRouteHandler : RouteHandler {
    override fun canHandle(): Boolean = true

    override fun handle(activity: RouterActivity, url: String): Boolean {
        val uri = Uri.parse(url)
        when (uri.host) {
            "route" -> {
                val path = uri.getQueryParameter("path").orEmpty()
                // Only path is required; an absent or empty path returns false before ScanLauncher
                // is looked up.
                if (path.isEmpty()) return false
                ServiceRegistry.firstOf(ScanLauncher::class.java).onRestoreScan(
                    activity,
                    bundleOf(
                        "tempType" to "route",
                        "path" to path,
                        "type" to uri.getQueryParameter("type").orEmpty(),
                        "shareId" to uri.getQueryParameter("shareId").orEmpty()
                    )
                )
                return true
            }

            else -> return false
        }
    }
}

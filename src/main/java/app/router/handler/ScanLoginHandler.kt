/*
 * Handles scanlogin links: a QR code id with optional device and location values is bundled as
 * tempType scanlogin for the first registered ScanLauncher. Without an id, a refresh-code prompt
 * runs instead and the link is reported unhandled.
 */
package app.router.handler

import android.net.Uri
import androidx.core.os.bundleOf
import app.registry.ServiceRegistry
import app.scan.launcher.ScanLauncher
import app.task.SwitchTask
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.router.impl.RouterActivity

/**
 * 处理 scanlogin URL：
 * - 必须有 qrCodeId，缺失则提示刷新
 * - 委托 ScanLauncher 处理
 */
class ScanLoginHandler : RouteHandler {
    override fun canHandle(): Boolean = true

    override fun handle(activity: RouterActivity, url: String): Boolean {
        val uri = Uri.parse(url)
        when (uri.host) {
            "scanlogin" -> {
                val qrCodeId = uri.getQueryParameter("qrCodeId").orEmpty()
                if (qrCodeId.isEmpty()) {
                    // The refresh_code prompt is handed to MainThread.runOnMainThread; either way
                    // the handler then returns false.
                    MainThread.runOnMainThread {
                        SwitchTask(
                            AppUtils.getStringFormatted(R.string.refresh_code),
                            9
                        ).invoke()
                    }
                    return false
                }
                // Defaults apply only when a parameter is absent: device= (present but empty)
                // stays empty instead of becoming PC, unlike the orEmpty handling used for
                // qrCodeId.
                ServiceRegistry.firstOf(ScanLauncher::class.java).onRestoreScan(
                    activity,
                    bundleOf(
                        "tempType" to "scanlogin",
                        "device" to (uri.getQueryParameter("device") ?: "PC"),
                        "location" to (uri.getQueryParameter("location") ?: "中国"),
                        "qrCodeId" to qrCodeId
                    )
                )
                return true
            }

            else -> return false
        }
    }
}

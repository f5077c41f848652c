/*
 * Routes a scanned string to one action. Empty text shows a message. A "/qrCodeLogin" path with a
 * qrCodeId starts the scan-login flow through ScanLauncher. Non-web text is offered in a confirm
 * dialog on the home activity. http or https links open in an external viewer. Messages go out as
 * SwitchTask posts on the main thread.
 */
package scanresult

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ShowMessageAction
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import app.zenrovan.ProviderFactory
import app.scan.launcher.ScanLauncher
import app.registry.ServiceRegistry
import app.task.SwitchTask
import app.ui.widget.ConfirmDialogUtil

object ScanResultHandler {
    fun handleScanResult(fragment: FragmentActivity?, result: String) {
        // With a null activity nothing happens, not even the empty-result message.
        if (fragment == null) return
        if (result.isEmpty()) {
            val message = AppUtils.getStringFormatted(R.string.scan_result_empty)
            MainThread.runOnMainThread(SwitchTask(message, 9))
            return
        }
        val u = Uri.parse(result)
        val p = u.path
        if (p != null) {
            // The hash picks the branch, and the string comparison that follows keeps the match
            // exact even if another path has the same hash.
            when (p.hashCode()) {
                511426764 -> if (p == "/qrCodeLogin") {
                    val qr = u.getQueryParameter("qrCodeId")
                    if (qr != null && qr.isNotEmpty()) {
                        // A missing device or location falls back to a fixed default, while an
                        // empty value that is present in the query is kept.
                        var devie = u.getQueryParameter("device")
                        if (devie == null) {
                            devie = "PC"
                        }
                        var location = u.getQueryParameter("location")
                        if (location == null) {
                            location = "中国"
                        }
                        val params =
                            bundleOf(
                                Pair("tempType", "scanlogin"),
                                Pair("device", devie),
                                Pair("location", location),
                                Pair("qrCodeId", qr)
                            )
                        // The first registered ScanLauncher receives the activity and the login
                        // parameters.
                        val launcher = ServiceRegistry.firstOf(ScanLauncher::class.java)
                        launcher.onRestoreScan(fragment, params)
                    } else {
                        val message = AppUtils.getStringFormatted(R.string.refresh_code)
                        MainThread.runOnMainThread(
                            SwitchTask(
                                message,
                                9
                            )
                        )
                    }
                    // Every /qrCodeLogin path stops here. Other paths fall through to the link and
                    // text handling below.
                    return
                }
            }
        }
        // Anything that is not a web link is shown as text in a dialog on the home screen
        if ("http" != u.scheme && "https" != u.scheme) {
            // Scans the stack from index zero for the first HomeActivity. If none is found, no
            // dialog is shown.
            var baseActivity: Activity? = null
            val activityStack = ActivityStack.activityStack
            if (activityStack != null && !activityStack.isEmpty()) {
                var i = 0
                val length: Int = activityStack.size
                while (i < length) {
                    val baseActivity1 = activityStack.elementAt(i) as? BaseActivity

                    if (baseActivity1 != null && baseActivity1 is HomeActivity) {
                        baseActivity = activityStack.elementAt(i)
                        break
                    }
                    i++
                }
            }
            if (baseActivity != null) {
                // The dialog shows the raw result. Its two actions are wired to
                // ProviderFactory(15) and to a ShowMessageAction that carries the result.
                ConfirmDialogUtil.showConfirmDialog(baseActivity,
                    AppUtils.getStringFormatted(R.string.scan_result_title),
                    result,
                    { ProviderFactory(15).invoke() },
                    ShowMessageAction(result, 1),
                    AppUtils.getStringFormatted(R.string.ensure),
                    AppUtils.getStringFormatted(R.string.doc_copy))
            }
        } else {
            // A failure to start the ACTION_VIEW intent, for example when no app can handle it,
            // shows the raw result as a message instead.
            try {
                val intent = Intent(Intent.ACTION_VIEW, u)
                fragment.startActivity(intent)
            } catch (e: Exception) {
                MainThread.runOnMainThread(SwitchTask(result, 9))
            }
        }
    }
}

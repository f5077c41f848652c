/*
 * Handles the page-close call from web content. It either dismisses the dialog that holds the
 * WebView or finishes the top activity, then reports success to the caller.
 */
package jsbridge

import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import app.ui.base.SingleFragmentActivity
import app.web.bridge.JsCallResult
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.ActivityStack
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry
import web.bridge.UpEventHandler

class ClosePageHandler(private val webViewProvider: () -> WebView?) :
    WebRequestHandler {

    override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
        val webView = webViewProvider.invoke()
        // Only a WebView that is an UpEventHandler and can still scroll up closes its tagged
        // DialogFragment; any other case closes the top activity.
        if (webView is UpEventHandler && webView.canScrollUp()) {
            val dialog = webView?.tag as? DialogFragment
            dialog?.dismissAllowingStateLoss()
        } else {
            ActivityStack.getTopActivity()?.let {
                if (it is SingleFragmentActivity<*>) {
                    it.onFragmentReady()
                }
                it.finish()
            }
            // If one activity remains, the player listener is told about it. A null top activity
            // returns at once, and then the callback is never invoked.
            if (ActivityStack.hasSingleActivity()) {
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                    .onPlayerCreate(ActivityStack.getTopActivity() ?: return, null, false)
            }
        }
        // Success is reported unless the early return above was taken.
        callback.invoke(JsCallResult(true, null))
    }
}

/*
 * Exposes a "checkUpdate" web bridge whose handler answers each JavaScript call with success at
 * once, records a tracking hit, then runs the HomeConfigStore action on the web view's activity.
 */
package cn.pelrodor.ai.config.impl.jsb

import android.webkit.WebView
import app.home.config.HomeConfigStore
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import app.ui.base.BaseActivity
import cn.pelrodor.ai.logging.TrackingEvent
import app.registry.ServiceRegistry

class CheckUpdateJsbHandler : WebBridgeFactory {

    override fun getBridgeName(): String = "checkUpdate"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object  : WebRequestHandler {

            override fun handleData(
                jsRequest: Any?,
                callId: String,
                callback: (JsCallResult) -> Unit
            ) {
                // Success is reported first, so the page gets it even when no BaseActivity is
                // found and the action is skipped.
                callback(JsCallResult(true, null))
                TrackingEvent("update_version_click").sendControlHit("mine")
                val bridgeWebView = webViewProvider.invoke()
                val activity = bridgeWebView?.context as? BaseActivity ?: return
                ServiceRegistry.firstOf(HomeConfigStore::class.java).handleAction(activity, {}, null)
            }
        }
    }
}

/*
 * Exposes a JavaScript bridge named "openAppBuilder". Its handler passes the current WebView's
 * context to the first PodcastPlayerListener in the ServiceRegistry, then reports success to the
 * page. The factory builds a new handler that keeps only the WebView supplier.
 */
package app.bridge

import android.webkit.WebView
import app.registry.ServiceRegistry
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import functions.Callback1
import functions.NoArgFunction
import ui.main.PodcastPlayerListener

class OpenAppBuilderHandler : WebBridgeFactory {
    override fun getBridgeName(): String = "openAppBuilder"

    override fun provideMethodHandler(webViewProvider: NoArgFunction<WebView?>): WebRequestHandler =
        OpenAppBuilderCall(webViewProvider)

    class OpenAppBuilderCall(
        val webViewProvider: NoArgFunction<WebView?>
    ) : WebRequestHandler {
        override fun handleData(request: Any?, callId: String, callback: Callback1<JsCallResult, Unit>) {
            try {
                // The request body and call id are unused, and a missing WebView gives a null
                // context. Any exception here becomes failure code 2, with the exception message
                // or a fixed fallback text.
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                    .onContextReleased(webViewProvider.invoke()?.context)
                callback.invoke(JsCallResult(true, null))
            } catch (e: Exception) {
                callback.invoke(JsCallResult.failure(2, e.message ?: "解析参数失败", null))
            }
        }
    }
}

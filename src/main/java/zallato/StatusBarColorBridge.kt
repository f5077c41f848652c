/*
 * Registers an updateStatusBarColor web bridge whose handler reads nothing from params and
 * immediately answers the call with a success result.
 */
package zallato

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class StatusBarColorBridge : WebBridgeFactory {
    override fun getBridgeName(): String = "updateStatusBarColor"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        // A new invoker is returned on each call; it keeps no state.
        return StatusBarColorInvoker()
    }

    class StatusBarColorInvoker : WebRequestHandler {
        override fun handleData(params: Any?, callId: String, callback: (JsCallResult) -> Unit) {
            try {
                callback.invoke(JsCallResult(true, null))
            }catch (e: Exception) {
                // Failure uses code 2 with the exception message, or the fixed fallback text when
                // none is present.
                callback.invoke(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
            }
        }
    }
}

/*
 * Registers a web bridge named chatInterrupted whose handler ignores its params and callId and
 * answers the JavaScript caller with a success result.
 */
package zallato

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class ChatInterruptedBridge : WebBridgeFactory {
    override fun getBridgeName(): String = "chatInterrupted"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return ChatInterruptedInvoker()
    }

    class ChatInterruptedInvoker : WebRequestHandler {
        override fun handleData(params: Any?, callId: String, callback: (JsCallResult) -> Unit) {
            try {
                callback.invoke(JsCallResult(true, null))
            }catch (e: Exception) {
                // A failure result carries code 2 and the exception message, or the fixed fallback
                // text when the message is null.
                callback.invoke(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
            }
        }
    }
}

package app.web2

import app.web.bridge.JsCallResult
import com.google.gson.Gson

/**
 * Hands the result of a callNative call back to the page, on the WebView's thread: the page's
 * window.XinLiuCallback(callId, result) is called with the result as JSON ({success, data,
 * message, code}). Nothing happens when the WebView is gone or the page has no callback.
 */
class JsReplyTask(val bridge: JsBridge, val result: JsCallResult, val callId: String) : Runnable {
    override fun run() {
        val webView = bridge.webViewRef?.get() ?: return
        val gson = Gson()
        val script = "window.XinLiuCallback && window.XinLiuCallback(" +
            gson.toJson(callId) + "," + gson.toJson(result) + ")"
        webView.evaluateJavascript(script, null)
    }
}

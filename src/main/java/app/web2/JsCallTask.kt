package app.web2

import app.web.bridge.JsCallResult
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Sends one event to the page of [bridge]: calls window.XinLiuEvent(name, params) and hands what
 * the page returns (as JSON text) to [callback] as a successful result. With [onMainThread] false
 * the call is posted to the WebView's thread, otherwise it runs at once. Nothing happens when the
 * WebView is gone.
 */
class JsCallTask(
    val params: JsonObject?,
    val onMainThread: Boolean,
    val eventName: String?,
    val bridge: JsBridge,
    val callback: ((JsCallResult) -> Any?)?,
) : Runnable {
    override fun run() {
        val webView = bridge.webViewRef?.get() ?: return
        val script = "window.XinLiuEvent && window.XinLiuEvent(" +
            Gson().toJson(eventName) + "," + (params ?: JsonObject()).toString() + ")"
        val evaluate = Runnable {
            webView.evaluateJavascript(script) { value -> callback?.invoke(JsCallResult(true, value)) }
        }
        if (onMainThread) evaluate.run() else webView.post(evaluate)
    }
}

/*
 * Lets a web page show or hide the native input bar through an InputBarVisibilityEvent on
 * EventBus. The handler reads isVisible from the JSON payload and posts it. A failed parse instead
 * posts visible = true and reports failure code 2.
 */
package cn.pelrodor.ai.home.impl.jsb

import android.webkit.WebView
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import org.greenrobot.eventbus.EventBus
import inputbar.InputBarVisibilityEvent
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class HideInputBarJsbHandler : WebBridgeFactory {

    data class Params(
        @SerializedName("isVisible")
        val visible: Boolean) {

        override fun toString(): String {
            return "SetInputBarVisibilityParams(isVisible=$visible)"
        }
    }

    override fun provideMethodHandler(provider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // No !! here, so a null parse result is not an error, unlike the other bridge
                    // handlers.
                    val params = JsonUtils.fromJson<Params>(data as String)
                    // Missing Params falls back to false, so the input bar is hidden.
                    val visible = params?.visible ?: false
                    EventBus.getDefault().post(InputBarVisibilityEvent(visible))
                    callback(JsCallResult(true, null))
                } catch (e: Exception) {
                    // On any exception the bar is shown, so a bad call leaves the input bar
                    // visible.
                    EventBus.getDefault().post(InputBarVisibilityEvent(true))
                    callback(
                        JsCallResult.JsCallResultFactory.failure(
                            2,
                            e.message ?: "解析参数失败",
                            null
                        )
                    )
                }
            }
        }
    }

    override fun getBridgeName(): String {
        // Despite the class name, the page calls this setInputBarVisibility, and it can show as
        // well as hide the bar.
        return "setInputBarVisibility"
    }
}

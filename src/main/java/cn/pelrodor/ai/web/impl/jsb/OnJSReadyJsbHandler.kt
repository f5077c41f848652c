/*
 * Web bridge handler named onJSReady that page script calls when it is ready. The handler calls
 * JsBridge.BridgeFactory.detach on the current WebView and posts a WebViewTask to the main
 * handler. It then answers success and posts a JsReadyEvent carrying the payload's type field on
 * the default EventBus. The callback fires before the payload is parsed, and that parse has its
 * own catch, so a bad payload still gives the page success and an event with an empty string.
 */
package cn.pelrodor.ai.web.impl.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.WebViewTask
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.event.JsReadyEvent
import org.greenrobot.eventbus.EventBus
import app.web2.JsBridge

/**
 * 通知原生h5 onready
 */
class OnJSReadyJsbHandler : WebBridgeFactory {
    override fun getBridgeName(): String = "onJSReady"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    JsBridge.BridgeFactory.detach(
                        webViewProvider()
                    )
                    // WebViewTask is handed the provider function itself together with 1, not a
                    // resolved WebView.
                    MainThread.mainHandler.post(
                        WebViewTask(
                            webViewProvider, 1
                        )
                    )
                    // 返回成功结果
                    callback.invoke(
                        JsCallResult(true, null)
                    )

                    // Example: {"type":"home"} yields home. A non-String payload, JSON null, a
                    // missing key, an explicit null or malformed JSON all yield an empty string.
                    val frameUrl: String = try {
                        (data as? String)
                            ?.let {
                                JsonUtils.getGson().fromJson<OnJsReadyParams>(
                                    it,
                                    object : TypeToken<OnJsReadyParams?>() {}.type
                                )
                            }?.type ?: ""
                    } catch (e: java.lang.Exception) {
                        ""
                    }
                    val event = JsReadyEvent(frameUrl)
                    EventBus.getDefault().post(event)

                } catch (e: Exception) {
                    // 返回错误结果
                    callback.invoke(
                        JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null)
                    )
                }
            }
        }
    }

    /**
     * All parameters have defaults, so Gson can build this through the generated no-arg
     * constructor and keep "" for a missing key.
     */
    data class OnJsReadyParams(
        @SerializedName("type") val type: String? = "",
    ) {
        override fun toString(): String {
            return "OnJsReadyParam(type=$type)"
        }
    }
}

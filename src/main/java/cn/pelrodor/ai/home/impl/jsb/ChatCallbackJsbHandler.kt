/*
 * Turns a web-page call named getInfoToAnswersCB into an EventBus GetInfoToAnswersCBEvent. The
 * handler from provideMethodHandler parses the JSON string payload into Params, posts the event
 * with the sessionId, then reports success through the callback. An empty sessionId gets a plain
 * false result and no event is posted.
 */
package cn.pelrodor.ai.home.impl.jsb

import android.webkit.WebView
import app.event.GetInfoToAnswersCBEvent
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import org.greenrobot.eventbus.EventBus
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class ChatCallbackJsbHandler : WebBridgeFactory {

    data class Params(
        @SerializedName("sessionId")
        val sessionId: String
    ) {

        override fun toString(): String {
            return "getInfoToAnswersCBParams(sessionId=$sessionId)"
        }
    }

    override fun provideMethodHandler(provider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // A non-String payload, malformed JSON or a null parse result throws here and
                    // ends up in the catch block.
                    val params = JsonUtils.fromJson<Params>(data as String)!!
                    if (params.sessionId.isEmpty()) {
                        callback(JsCallResult(false)); return
                    }
                    GetInfoToAnswersCBEvent(params.sessionId).apply {
                        EventBus.getDefault().post(this)
                    }
                    callback(JsCallResult(true, null))
                } catch (e: Exception) {
                    JsonUtils.fromJson<Params>(data.toString())
                    // Failures report code 2 with the exception message, or a fixed fallback text
                    // when the message is null.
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
        // The page calls this handler under this name.
        return "getInfoToAnswersCB"
    }
}

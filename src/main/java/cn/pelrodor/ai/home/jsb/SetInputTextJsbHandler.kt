/*
 * Implements the setInputText bridge call. The JSON string payload is parsed into
 * InputTextContent, wrapped in an InputTextEvent and posted on the default EventBus, and success
 * is then reported. Errors from parsing or posting are reported as failure code 2.
 */
package cn.pelrodor.ai.home.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.home.impl.bean.InputTextContent
import inputevents.InputTextEvent
import org.greenrobot.eventbus.EventBus

class SetInputTextJsbHandler : WebBridgeFactory {
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(
                paramsJson: Any?,
                callId: String,
                callback: (JsCallResult) -> Unit
            ) {
                try {
                    // The !! turns a null parse result into an exception, so the call is reported
                    // as a failure and no event is posted.
                    val content = JsonUtils.fromJson<InputTextContent>(paramsJson as? String ?: "")!!
                    val event = InputTextEvent(content)
                    EventBus.getDefault().post(event)
                    callback(JsCallResult(true, null))
                } catch (e: Exception) {
                    callback(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                }
            }
        }
    }

    override fun getBridgeName() = "setInputText"
}

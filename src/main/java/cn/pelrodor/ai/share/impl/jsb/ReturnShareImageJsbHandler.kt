/*
 * Receives an image from the page through the returnShareImage bridge and rebroadcasts it on the
 * default EventBus as a ReturnShareImageEvent. Each handler the factory creates parses its JSON
 * string argument into ReturnShareImageParams. An empty img gets a plain false result, while a
 * non-empty one is posted as the event before the page is told true.
 */
package cn.pelrodor.ai.share.impl.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.event.ReturnShareImageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 接收分享图片的JSB回调对象
 */
class ReturnShareImageJsbHandler : WebBridgeFactory {
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(
                data: Any?,
                callId: String,
                callback: (JsCallResult) -> Unit
            ) {
                try {
                    val params: ReturnShareImageParams =
                        JsonUtils.gson.fromJson(data as String, object : TypeToken<ReturnShareImageParams>() {}.type)
                    if (params.img.isEmpty()) {
                        callback.invoke(JsCallResult(false))
                        return
                    }
                    EventBus.getDefault().post(ReturnShareImageEvent(params.img))
                    callback.invoke(JsCallResult(true, null))
                } catch (e: Exception) {
                    // A data value that is not a String fails the cast, and any Gson parse error
                    // also lands here; both are reported with code 2 and the exception message
                    // when there is one.
                    callback.invoke(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                }
            }
        }
    }

    override fun getBridgeName() = "returnShareImage"

    data class ReturnShareImageParams(@SerializedName("img") val img: String)
}

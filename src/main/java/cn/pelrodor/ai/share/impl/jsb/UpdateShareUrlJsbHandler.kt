/*
 * Accepts a new share URL from the page through the updateShareUrl bridge and rebroadcasts it on
 * the default EventBus as an UpdateShareUrlEvent. Each handler the factory creates parses its JSON
 * string argument into UpdateShareUrlParams. An empty url gets a false result, while any other url
 * is posted before the page is told true.
 */
package cn.pelrodor.ai.share.impl.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.event.UpdateShareUrlEvent
import org.greenrobot.eventbus.EventBus

/**
 * 更新分享链接
 */
class UpdateShareUrlJsbHandler : WebBridgeFactory {
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(
                data: Any?,
                callId: String,
                callback: (JsCallResult) -> Unit
            ) {
                try {
                    val params: UpdateShareUrlParams = JsonUtils.gson.fromJson(data as String, object : TypeToken<UpdateShareUrlParams>() {}.type)
                    if (params.url.isEmpty()) {
                        callback.invoke(JsCallResult(false))
                        return
                    }
                    EventBus.getDefault().post(UpdateShareUrlEvent(params.url))
                    callback.invoke(JsCallResult(true, null))
                } catch (e: Exception) {
                    // This covers both a data value that is not a String, which fails the cast,
                    // and Gson parse errors; the exception message is used when present.
                    callback.invoke(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                }
            }
        }
    }

    override fun getBridgeName() = "updateShareUrl"


    data class UpdateShareUrlParams(@SerializedName("url") val url: String)
}

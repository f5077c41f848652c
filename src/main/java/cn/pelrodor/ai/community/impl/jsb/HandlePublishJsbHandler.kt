/*
 * Registers a JS bridge method named onHandlePublish that takes a JSON string from the page,
 * parses it into Params with Gson and checks that sessionId, manusUrl and title are non-empty.
 * When they are, it posts a PublishManusToCommunityEvent carrying the three values, then a
 * MyContentRefreshEvent with the localized publish label, and reports success through the
 * callback. Empty fields or any exception during parsing or posting report failure code 2 instead.
 */
package cn.pelrodor.ai.community.impl.jsb

import android.webkit.WebView
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import app.event.MyContentRefreshEvent
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import event.manus.PublishManusToCommunityEvent

class HandlePublishJsbHandler : WebBridgeFactory {

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(arg: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // arg must be a String; any other type throws ClassCastException, which the
                    // catch turns into a failure.
                    val params = JsonUtils.gson.fromJson<Params>(
                        arg as String,
                        object : TypeToken<Params>() {}.type
                    )
                    // A field missing from the JSON can come back null despite the non-null type,
                    // so isEmpty throws and the catch reports the failure instead.
                    if (params.sessionId.isEmpty() || params.manusUrl.isEmpty() || params.title.isEmpty()) {
                        callback(
                            JsCallResult.failure(
                                2,
                                errMsg = "缺失参数",
                                data = null
                            )
                        )
                        return
                    }
                    EventBus.getDefault().post(
                        PublishManusToCommunityEvent(
                            manusUrl = params.manusUrl,
                            sessionId = params.sessionId,
                            title = params.title
                        )
                    )
                    EventBus.getDefault().post(
                        MyContentRefreshEvent(
                            AppUtils.getStringFormatted(R.string.publish)
                        )
                    )

                    callback(JsCallResult(true, null))
                } catch (e: Exception) {
                    callback(
                        JsCallResult.failure(
                            2,
                            errMsg = e.message ?: "解析参数失败",
                            data = null
                        )
                    )
                }
            }
        }
    }

    override fun getBridgeName(): String = "onHandlePublish"
    data class Params(
        @SerializedName("manusUrl") var manusUrl: String,
        @SerializedName("sessionId") var sessionId: String,
        @SerializedName("title") var title: String
    )
}

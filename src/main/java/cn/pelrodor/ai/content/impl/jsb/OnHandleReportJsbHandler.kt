/*
 * Provides the "onHandleReport" web bridge. When the page calls it, the handler parses the JSON
 * parameters and reports success straight away. It then posts two EventBus events: a refresh for
 * the like or collection category, and a HandleReportEvent with the raw type, action and docId. If
 * the parameters cannot be read, the handler returns error code 2 instead.
 */
package cn.pelrodor.ai.content.impl.jsb

import android.webkit.WebView

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus

import app.event.HandleReportEvent
import app.event.MyContentRefreshEvent

import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class OnHandleReportJsbHandler : WebBridgeFactory {
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(params: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // params must be a JSON string; a failed cast or parse, or a null result, goes
                    // to the catch block.
                    val reportParams = JsonUtils.getGson().fromJson<OnHandleReportParams>(params as String, object: TypeToken<OnHandleReportParams?>() {}.type)!!
                    // Success is reported as soon as parsing succeeds, before any event is posted.
                    callback(JsCallResult(success = true))
                    // Type 0 maps to the my_like category and any other value to collection; these
                    // are the same localized strings MyContentViewModel compares its category
                    // with.
                    val eventType = if (reportParams.type == 0) {
                        AppUtils.getStringFormatted(R.string.my_like)
                    } else {
                        AppUtils.getStringFormatted(R.string.collection)
                    }
                    val event = MyContentRefreshEvent(
                        categoryName = eventType
                    )
                    EventBus.getDefault().post(event)
                    // A null docId is sent on as an empty string.
                    val handleReportEvent = HandleReportEvent(reportParams.type, reportParams.action, reportParams.docId.orEmpty())
                    EventBus.getDefault().post(handleReportEvent)
                } catch (e: Exception) {
                    // A generic message is used when the exception has none.
                    callback(JsCallResult.JsCallResultFactory.failure(errCode = 2, errMsg = e.message ?: "解析参数失败", null))
                }
            }
        }
    }

    override fun getBridgeName(): String {
        return "onHandleReport"
    }

    /**
     * Fields are read from the page's JSON keys by their SerializedName.
     */
    data class OnHandleReportParams(
        @SerializedName(value = "type")
        val type: Int = 0,
        @SerializedName(value = "action")
        val action: Int = 0,
        @SerializedName(value = "docId")
        val docId: String? = ""
    )
}

/*
 * Web bridge handler named gestureEnable that lets page script set a process-wide gesture flag.
 * The payload is cast to String, parsed with Gson into EnableGestureParams, and its enable value
 * is stored in the static gestureEnabled, which Java callers reach directly through @JvmField. Any
 * failure answers with failure code 3 and leaves the flag unchanged.
 */
package cn.pelrodor.ai.web.impl.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * 是否开启手势
 */
class EnableGestureJsbHandler : WebBridgeFactory {
    companion object {
        // 是否开启手势
        @JvmField
        var gestureEnabled = false
    }

    override fun getBridgeName(): String = "gestureEnable"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // A non-String payload throws here, and an empty string parses to null, which
                    // fails at params.enable; both reach the failure callback.
                    val dataStr = data as String
                    val params = JsonUtils.getGson().fromJson<EnableGestureParams>(
                        dataStr,
                        object : TypeToken<EnableGestureParams>() {}.type
                    )
                    gestureEnabled = params.enable
                    // 返回成功结果
                    callback.invoke(
                        JsCallResult(true, null)
                    )
                } catch (e: Exception) {
                    // 返回错误结果
                    callback.invoke(
                        JsCallResult.JsCallResultFactory.failure(3, null, null)
                    )
                }
            }
        }
    }

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor and a missing enable
     * key leaves it false.
     */
    data class EnableGestureParams(
        @SerializedName("enable") val enable: Boolean = false
    )

}

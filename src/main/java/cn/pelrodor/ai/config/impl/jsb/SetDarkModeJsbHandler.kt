/*
 * Serves the setDarkMode bridge call: the request string is parsed by Gson into SetDarkModeParam,
 * and success is reported to the page right away. The mode is then stored in
 * ThemeUtils.darkModeChoice, a UT control hit carrying the mode and the common tracking parameters
 * is sent, and applying the theme is posted to the main thread. A parse failure reports code 2
 * with the exception message.
 */
package cn.pelrodor.ai.config.impl.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.logging.TrackingEvent
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import org.json.JSONObject

/**
 * JS 调用 setDarkMode：按 mode 参数保存深色模式设置并上报埋点。
 */
class SetDarkModeJsbHandler : WebBridgeFactory {
    override fun getBridgeName(): String = "setDarkMode"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(jsRequest: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // jsRequest must be a JSON string; any other type throws ClassCastException
                    // and ends in the failure branch.
                    val param: SetDarkModeParam = JsonUtils.getGson().fromJson<SetDarkModeParam>(
                        jsRequest as String,
                        object : TypeToken<SetDarkModeParam>() {}.type
                    )
                    // Success is returned before the side effects run, so the page does not wait
                    // for tracking or theme changes.
                    callback(JsCallResult(true, null))

                    ThemeUtils.darkModeChoice = param.mode
                    // With map plus, a "mode" key coming from buildCommonParams would replace the
                    // one set here.
                    val params = mapOf("mode" to param.mode.toString()) + TrackingEvent.buildCommonParams()
                    val paramsJson = JSONObject(params)
                    val utHitBuilder = UTHitBuilders.UTControlHitBuilder(
                        "mine",
                        "setting_dark_mode_click"
                    )

                    params.forEach { entry ->
                        utHitBuilder.setProperty(entry.key, entry.value.toString())
                    }

                    UTAnalytics.getInstance().defaultTracker.send(utHitBuilder.build())

                    MainThread.mainHandler.post {
                        ThemeUtils.applyDarkMode(param.mode)
                    }

                } catch (ex: Exception) {
                    val message = ex.message ?: "解析参数失败"
                    callback(
                        JsCallResult.failure(
                            2,
                            message,
                            null
                        )
                    )
                }
            }
        }
    }

    /**
     * An absent mode field deserializes as 0.
     */
    data class SetDarkModeParam(
        @SerializedName("mode")
        val mode: Int = 0
    )
}

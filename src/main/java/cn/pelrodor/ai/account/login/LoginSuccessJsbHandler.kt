/*
 * Answers the page's loginSuccess call. The current activity must be a ContainerActivity, or the
 * handler replies with an error at once. When one is found, the success reply is posted to
 * AppHandler's handler, so it arrives after handleData has returned rather than during the call.
 */
package cn.pelrodor.ai.account.login

import android.webkit.WebView
import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.util.ActivityHolder
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.fromJson
import com.google.gson.annotations.SerializedName
import jsbridge.JsHandler
import jsbridge.JsResult
import jsbridge.MethodHandler

/**
 * 登录成功 JSB 处理器
 */
class LoginSuccessJsbHandler : JsHandler {

    /**
     * Holds the token field read from the page's JSON.
     */
    data class LoginSuccessMethodParams(
        @SerializedName("token")
        var token: String,
    )

    override fun getMethodName(): String = "loginSuccess"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): MethodHandler {
        return object : MethodHandler {
            override fun handleData(
                params: Any?,
                callId: String,
                callback: (JsResult) -> Unit,
            ) {
                try {
                    // 使用 ActivityHolder 获取当前容器
                    val containerActivity = ActivityHolder.current() as? ContainerActivity
                    // This error path is taken both when ActivityHolder.current() returns null and
                    // when it returns an activity of another type.
                    if (containerActivity == null) {
                        callback(JsResult.error("无法获取当前容器"))
                        return
                    }

                    // Posting to the handler defers the reply to a later turn of its message
                    // queue.
                    AppHandler.handler.post {
                        // 触发登录回调
                        callback(JsResult(true, null))
                    }

                } catch (e: Exception) {
                    params.toString().fromJson<LoginSuccessMethodParams>()
                    callback(JsResult.error(e.message ?: "解析参数失败"))
                }
            }
        }
    }
}

/*
 * Handles the page's onUserInfoEdit call. It parses the params string as JSON into
 * OnUserInfoEditParams, broadcasts a ProfileUpdateEvent carrying its success flag and answers with
 * success. On the catch path it answers with an error result and posts ProfileUpdateEvent(false),
 * so subscribers still hear that the edit did not succeed.
 */
package cn.pelrodor.ai.account.jsb

import android.webkit.WebView
import cn.pelrodor.ai.common.util.fromJson
import com.google.gson.annotations.SerializedName
import event.ProfileUpdateEvent
import jsbridge.JsHandler
import jsbridge.JsResult
import jsbridge.MethodHandler
import org.greenrobot.eventbus.EventBus

/**
 * 个人信息编辑 JSB 处理器
 */
class UserEditJsbHandler : JsHandler {

    /**
     * Carries only the success flag read from the page's JSON.
     */
    data class OnUserInfoEditParams(
        @SerializedName("success")
        val success: Boolean = true,
    )

    override fun getMethodName(): String = "onUserInfoEdit"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): MethodHandler {
        return object : MethodHandler {
            override fun handleData(
                params: Any?,
                callId: String,
                callback: (JsResult) -> Unit,
            ) {
                // A failed cast of params to String, a parse exception and a null parse result
                // (through !!) all reach the catch block.
                try {
                    // 解析参数
                    val userParams = (params as String).fromJson<OnUserInfoEditParams>()!!
                    
                    // 发送事件通知用户信息更新
                    EventBus.getDefault().post(ProfileUpdateEvent(userParams.success))
                    
                    // 返回成功
                    callback(JsResult(true, null))
                    
                } catch (e: Exception) {
                    params.toString().fromJson<OnUserInfoEditParams>()
                    // When the exception has no message, the error text falls back to the fixed
                    // message.
                    callback(JsResult.error(e.message ?: "解析参数失败"))
                    EventBus.getDefault().post(ProfileUpdateEvent(false))
                }
            }
        }
    }
}

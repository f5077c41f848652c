/*
 * Handles the web page's logout call in a fixed order. It clears the stored user, posts
 * LogoutEvent(false) on the default EventBus and reports success to the caller. Then it calls the
 * page's iFlowLogout function with an empty JSON object and sends a login log event.
 */
package cn.pelrodor.ai.account.jsb

import accountapi.AccountService
import android.webkit.WebView
import cn.pelrodor.ai.logging.LoginLogEvent
import com.google.gson.JsonObject
import event.LogoutEvent
import jsbridge.JsHandler
import jsbridge.JsResult
import jsbridge.MethodHandler
import org.greenrobot.eventbus.EventBus
import app.registry.ServiceRegistry
import webbridge.JsBridge

/**
 * 退出登录 JSB 处理器
 */
class LogoutJsbHandler : JsHandler {

    /**
     * The page invokes this handler by this name.
     */
    override fun getMethodName(): String = "logout"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): MethodHandler {
        return object : MethodHandler {
            /**
             * params and callId are ignored. The success result goes back before iFlowLogout is
             * called, and that call's empty callback discards any reply.
             */
            override fun handleData(
                params: Any?,
                callId: String,
                callback: (JsResult) -> Unit,
            ) {
                // 清除用户信息
                ServiceRegistry.firstOf(AccountService::class.java).setUser(null)
                
                // 通知退出登录
                EventBus.getDefault().post(LogoutEvent(false))
                
                // 返回成功
                callback(JsResult(true, null))
                
                // 通知前端退出登录事件
                ServiceRegistry.firstOf(JsBridge::class.java).callJs(
                    "iFlowLogout",
                    JsonObject(),
                    { },
                    false
                )

                // Nothing here catches exceptions, so this log is sent only if every earlier step
                // returned normally.
                LoginLogEvent("logout_success_click").send("mine")
            }
        }
    }
}

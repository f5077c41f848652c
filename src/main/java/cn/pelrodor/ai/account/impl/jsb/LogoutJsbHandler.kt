/*
 * Handles the web bridge's "logout" call. It clears the account service's user info, hands a
 * LogoutEvent to c_2.b().f, and answers the page with success. It then sends an "iFlowLogout"
 * event to the web view and reports a logout click.
 */
package cn.pelrodor.ai.account.impl.jsb

import android.webkit.WebView
import cn.pelrodor.ai.account.api.AccountService
import cn.pelrodor.ai.logging.EventLogger
import com.google.gson.JsonObject
import event.LogoutEvent
import jsbridge.JsbHandler
import jsbridge.JsbMethodHandler
import jsbridge.JsbResponse
import app.registry.ServiceRegistry
import web.DarkModeService
import xj.c_2

class LogoutJsbHandler : JsbHandler {
    override fun getMethodName(): String = "logout"

    override fun provideMethodHandler(webViewProvider: () -> WebView) =
        object : JsbMethodHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsbResponse) -> Unit) {
                // User info is cleared before the event is dispatched, so the account service
                // already holds none.
                ServiceRegistry.firstOf(AccountService::class.java).setUserInfo(null)

                val event = LogoutEvent(false)
                c_2.b().f(event)

                // The caller gets success before the web-view broadcast, and the broadcast's reply
                // is ignored.
                callback(JsbResponse(true, null))
                ServiceRegistry.firstOf(DarkModeService::class.java)
                    .sendEventToWebView(
                        "iFlowLogout",
                        JsonObject(),
                        { _ -> },
                        false
                    )

                // Logs the logout_success_click event against "mine".
                EventLogger("logout_success_click").report("mine")
            }
        }
}

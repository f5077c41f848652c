/*
 * Handles the logout bridge call in a fixed order: clear saved login data, post a logged-out
 * event, and answer JS with success. It then fires an iFlowLogout JS event and sends a
 * logout_success_click tracking hit for the mine page.
 */
package app.bridge.account

import android.webkit.WebView
import app.event.LoginStatusChangedEvent
import app.zenrovan.ValueMapper
import app.registry.ServiceRegistry
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import web.bridge.WebNavigator
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.logging.TrackingEvent
import com.google.gson.JsonObject
import com.ut.mini.UTAnalytics
import org.greenrobot.eventbus.EventBus
import tracking.TrackingHelper

class LogoutBridge : WebBridgeFactory {
    override fun getBridgeName(): String = "logout"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler = LogoutHandler()

    class LogoutHandler : WebRequestHandler {
        override fun handleData(target: Any?, callId: String, callback: (JsCallResult) -> Unit) {
            // Saving null comes before the event, so subscribers delivered on the posting thread
            // already see the null-saved login data.
            ServiceRegistry.firstOf(AccountApi::class.java).saveLoginData(null)
            val event = LoginStatusChangedEvent(isLogin = false)
            EventBus.getDefault().post(event)
            // JS gets its success result before the remaining steps, so a failure after this line
            // is not reported to the caller.
            callback(JsCallResult(success = true, data = null))
            ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("iFlowLogout", JsonObject(), ValueMapper(25), false)
            val configList = mutableMapOf<String, String>()
            configList.putAll(TrackingEvent.buildCommonParams())
            val cls = "mine"
            val buildControlHitBuilder = TrackingHelper.buildControlHit(configList, cls, "logout_success_click")
            // Each common parameter is also copied onto the builder as a property before build().
            configList.forEach { (key, value) ->
                buildControlHitBuilder.setProperty(key, value)
            }
            val build = buildControlHitBuilder.build()
            val ins = UTAnalytics.getInstance().defaultTracker
            ins.send(build)
        }
    }
}

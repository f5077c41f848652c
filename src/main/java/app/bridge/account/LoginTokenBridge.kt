/*
 * Answers the getLoginToken bridge call by reading the token from the first registered
 * AccountApi's login state store.
 */
package app.bridge.account

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.account.api.AccountApi
import app.registry.ServiceRegistry

/**
 * Returns the current login token to JS via bridge.
 */
class LoginTokenBridge : WebBridgeFactory {
    override fun getBridgeName(): String = "getLoginToken"
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler = LoginTokenHandler()

    class LoginTokenHandler : WebRequestHandler {
        override fun handleData(target: Any?, callId: String, callback: (JsCallResult) -> Unit) {
            // A null token is replaced by an empty string, so the callback always reports success
            // with a non-null string.
            val token = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getToken() ?: ""
            callback(JsCallResult(success = true, data = token))
        }
    }
}

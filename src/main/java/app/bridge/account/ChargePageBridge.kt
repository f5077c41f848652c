/*
 * Exposes a web bridge named openChargePage; each provideMethodHandler call returns a fresh
 * handler and leaves the WebView provider unused.
 */
package app.bridge.account

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class ChargePageBridge : WebBridgeFactory {
    override fun getBridgeName(): String = "openChargePage"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler = ChargePageHandler()

    class ChargePageHandler : WebRequestHandler {
        override fun handleData(target: Any?, callId: String, callback: (JsCallResult) -> Unit) {
            // The request is ignored and no result is sent back.
        }
    }
}

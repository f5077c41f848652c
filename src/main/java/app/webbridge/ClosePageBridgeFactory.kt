/*
 * Exposes a web bridge method named closePage. Each call from the page runs the host action and
 * then reports success to the JavaScript caller.
 */
package app.webbridge

import android.webkit.WebView
import functions.Callback1
import functions.NoArgFunction
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class ClosePageBridgeFactory(val host: () -> Unit) : WebBridgeFactory {

    override fun provideMethodHandler(provider: NoArgFunction<WebView?>): WebRequestHandler {
        return ClosePageHandler(this)
    }

    override fun getBridgeName(): String {
        return "closePage"
    }

    class ClosePageHandler(val factory: ClosePageBridgeFactory) :
        WebRequestHandler {

        override fun handleData(
            params: Any?,
            callId: String,
            callback: Callback1<JsCallResult, Unit>
        ) {
            // params and callId are ignored. The host action runs before the reply is sent.
            factory.host.invoke()
            // The reply always reports success and carries no data.
            callback.invoke(JsCallResult(true, null))
        }
    }
}

package app.webbridge

import android.webkit.WebView
import functions.Callback1
import functions.NoArgFunction
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.home.impl.ui.CodeFragmentFunction

class ClosePageBridgeFactory(val host: CodeFragmentFunction) : WebBridgeFactory {

    override fun createBridge(provider: NoArgFunction<out WebView>): WebRequestHandler {
        return ClosePageHandler(this)
    }

    override fun getBridgeName(): String {
        return "closePage"
    }

    class ClosePageHandler(val factory: ClosePageBridgeFactory) :
        WebRequestHandler {

        override fun handleRequest(
            params: Any?,
            callId: String,
            callback: Callback1<in JsCallResult, Unit>
        ) {
            // The host runs before the page is told the call succeeded. Params are ignored, and
            // the result is always success with no data.
            factory.host.invoke()
            callback.invoke(JsCallResult(true, null))
        }
    }
}

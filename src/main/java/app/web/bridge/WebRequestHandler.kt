package app.web.bridge

import app.function.Callback1

interface WebRequestHandler {
    /**
     * The result is delivered through callback rather than returned.
     */
    fun handleRequest(webView: Any, requestName: String, callback: Callback1<JsCallResult, Unit>)
}

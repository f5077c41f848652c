package app.web.bridge

import functions.Callback1

interface WebRequestHandler {
    /**
     * The result is delivered through callback rather than returned.
     */
    fun handleRequest(webView: Any, requestName: String, callback: Callback1<JsCallResult, Unit>)
}

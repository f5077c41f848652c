/*
 * Takes one bridge call's data and callId, together with a callback that receives a JsCallResult.
 */
package app.web.bridge

interface WebRequestHandler {
    fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit)
}

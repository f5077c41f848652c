/*
 * Only logs the incoming data and never invokes the callback, so the call gets no reply.
 */
package jsbridge

import android.util.Log
import app.web.bridge.JsCallResult
import app.web.bridge.WebRequestHandler

class InitHandler() : WebRequestHandler {
    override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
        Log.i("InitJsbHandler", "handleData: $data")
    }
}

package app.jsbridge

import android.util.Base64
import share.ShareParams
import share.ShareResultListener
import functions.Callback1

object JsBridgeDispatcher {

    // Backing map of handlers
    @JvmField
    val handlers = LinkedHashMap<String, ShareResultListener>()

    // Dispatch string result
    @JvmStatic
    fun dispatchString(params: ShareParams, callback: Callback1) {
        // A handler must be registered under the params' share type, or the !! throws a
        // NullPointerException.
        handlers[params.getShareType()]!!.onFailure(params.getUrl())
    }

    // Dispatch byte array result
    @JvmStatic
    fun dispatchBytes(params: ShareParams, callback: Callback1) {
        // The image field is decoded as Base64 here, so malformed input throws
        // IllegalArgumentException before any handler runs.
        val bytes = Base64.decode(params.getImageUrl(), Base64.DEFAULT)
        handlers[params.getShareType()]!!.onImageData(bytes)
    }
}

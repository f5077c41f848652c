package app.jsbridge

import android.util.Base64
import app.web.bridge.JsCallResult
import cn.pelrodor.ai.share.api.ShareType
import share.ShareParams
import share.ShareResultListener

object JsBridgeDispatcher {

    // Backing map of handlers: the share channel managers, by channel
    @JvmField
    val handlers = LinkedHashMap<ShareType, ShareResultListener>()

    // Dispatch string result
    @JvmStatic
    fun dispatchString(params: ShareParams, callback: (JsCallResult) -> Unit) {
        // A handler must be registered under the params' share type, or the !! throws a
        // NullPointerException.
        handlers[params.getShareType()]!!.onFailure(params.url)
    }

    // Dispatch byte array result
    @JvmStatic
    fun dispatchBytes(params: ShareParams, callback: (JsCallResult) -> Unit) {
        // The image field is decoded as Base64 here, so malformed input throws
        // IllegalArgumentException before any handler runs.
        val bytes = Base64.decode(params.img, Base64.DEFAULT)
        handlers[params.getShareType()]!!.onImageData(bytes)
    }
}

package xhs

import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback

/**
 * The Xiaohongshu share SDK's registration callback used at share setup (DeferredAction kind 22):
 * a successful registration needs nothing more, and a failure only has its exception turned into
 * text, as the share setup's own callback does; sharing then reports its own errors.
 */
class XhsRegisterCallback : XhsShareRegisterCallback {
    override fun onSuccess() {
    }

    override fun onError(errorCode: Int, errorMessage: String, exception: Exception?) {
        java.util.Objects.toString(exception)
    }
}

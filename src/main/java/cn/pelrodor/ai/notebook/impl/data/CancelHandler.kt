/*
 * Cancellation callback that, whatever the cause, calls destroyWebView on the holder it wraps.
 */
package cn.pelrodor.ai.notebook.impl.data

import app.tools.TypedHolder

/**
 * Lambda类 - 取消处理
 */
class CancelHandler(
    private val holder: TypedHolder
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        holder.destroyWebView()
    }
}

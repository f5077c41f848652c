/*
 * Cancellation handler that destroys the holder's web view, whatever the cause.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import app.tools.TypedHolder

internal class FetchCancelCallback(private val holder: TypedHolder) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        holder.destroyWebView()
    }
}

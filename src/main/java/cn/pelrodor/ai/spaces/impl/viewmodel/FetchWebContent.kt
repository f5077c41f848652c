/*
 * Suspends until a new holder built on the application loads the URL, then returns the HTML it
 * reports.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import app.tools.TypedHolder
import cn.pelrodor.ai.application.FlowApplication
import kotlinx.coroutines.suspendCancellableCoroutine
import app.core.AppHolder

suspend fun fetchWebContent(url: String): String {
    return suspendCancellableCoroutine { cont ->
        val holder = TypedHolder(AppHolder.getInstance() as FlowApplication)
        // Registered before loading starts, so cancelling the caller at any point destroys that
        // holder's web view.
        cont.invokeOnCancellation(FetchCancelCallback(holder))
        holder.loadUrlWithTimeout(url, FetchResumeCallback(cont))
    }
}

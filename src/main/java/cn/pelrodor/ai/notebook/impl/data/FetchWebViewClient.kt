/*
 * Ends a fetch from WebView events: each finished page schedules an extraction 2 seconds later,
 * while a failed main-frame load delivers null at once. Both the error path here and the
 * extraction callback check and set the shared completed flag, so only the first to finish invokes
 * the callback and destroys the WebView.
 */
package cn.pelrodor.ai.notebook.impl.data

import android.os.Handler
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref
import app.tools.TypedHolder

class FetchWebViewClient(
    private val handler: Handler,
    private val owner: Runnable,
    private val finisher: TypedHolder,
    private val callback: ContinuationResumer,
    private val completed: Ref.BooleanRef
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        Log.d("WebContentFetcher", "onPageFinished url=$url")
        // JS 渲染需要时间，延迟 2 秒后自动提取
        handler.postDelayed(
            ExtractJsRunnable(completed, view, handler, owner, finisher, callback),
            2000L
        )
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        Log.w("WebContentFetcher", "onReceivedError isMainFrame=${request.isForMainFrame} url=${request.url} code=${error.errorCode} desc=${error.description}")
        // Failures of images, scripts and other subresources are only logged, and only a failing
        // main document ends the fetch.
        if (request.isForMainFrame) {
            if (completed.element) return
            completed.element = true
            // Cancels a pending post of owner; an extraction already posted is not removed but
            // returns on the set flag.
            handler.removeCallbacks(owner)
            callback(null)
            finisher.destroyWebView()
        }
    }

    /**
     * HTTP error statuses leave the flag unset, so the returned page is still extracted after
     * onPageFinished.
     */
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (request.isForMainFrame) {
            Log.w("WebContentFetcher", "onReceivedHttpError status=${errorResponse.statusCode} reason=${errorResponse.reasonPhrase} url=${request.url}")
        }
    }
}

/*
 * WebViewClient that starts content extraction two seconds after a page finishes loading. If the
 * main frame fails, it ends the session with a null result. The done flag, handler and timeout
 * task are shared with the extraction task and its callback, so a result is reported once.
 */
package app.quanetor

import android.os.Handler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.tools.TypedHolder
import functions.Callback1
import kotlin.jvm.internal.Ref

/**
 * WebViewClient：页面加载完成后延迟执行内容提取，主框架加载出错时回调 null。
 */
class ContentWebViewClient(
    val session: TypedHolder,
    val handler: Handler,
    val timeoutTask: Runnable,
    val done: Ref.BooleanRef,
    val onResult: Callback1<String?, Unit>
) : WebViewClient() {

    /**
     * Each finished load posts its own task. Tasks that run after a result was given see done set
     * and stop.
     */
    override fun onPageFinished(view: WebView, url: String) {
        handler.postDelayed(
            WebContentExtractTask(done, view, handler, timeoutTask, session, onResult),
            2000L
        )
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Subresource errors are ignored; only a failed main document ends the session.
        if (request.isForMainFrame()) {
            if (!done.element) {
                done.element = true
                handler.removeCallbacks(timeoutTask)
                onResult.invoke(null)
                session.destroyWebView()
            }
        }
    }
}

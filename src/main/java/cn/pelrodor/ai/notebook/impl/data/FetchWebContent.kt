/*
 * Loads a URL in an off-screen WebView and suspends until a result arrives or 15 seconds pass. The
 * WebView is stored in a shared holder, so both coroutine cancellation (through CancelHandler) and
 * the timeout can call destroyWebView on it. Every result goes through ContinuationResumer, which
 * resumes only an active continuation, so whichever of the page client and the timeout finishes
 * first wins. The handler, the timeout task and the shared flag are all passed to the page client.
 */
package cn.pelrodor.ai.notebook.impl.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView


import kotlin.jvm.internal.Ref

import kotlinx.coroutines.suspendCancellableCoroutine
import app.tools.TypedHolder

/**
 * 使用 WebView 加载页面，并返回获取到的页面内容
 */
suspend fun fetchWebContent(context: Context, url: String): String? =
    suspendCancellableCoroutine<String?> { continuation ->
        val holder: TypedHolder = TypedHolder(3, false)
        continuation.invokeOnCancellation(CancelHandler(holder)) // 协程取消时交由 holder 处理

        val resumeResult: ContinuationResumer = ContinuationResumer(continuation)

        // The application context is used so the WebView does not keep a reference to the caller's
        // context.
        val appContext = context.applicationContext
        val webView: WebView = WebView(appContext)
        holder.secondary = webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/125.0.0.0 Safari/537.36"

        val mainHandler: Handler = Handler(Looper.getMainLooper())
        // This flag is shared with the page client. Once it is set, the timeout task does nothing,
        // so its null result and cleanup run at most once.
        val timeoutFired: Ref.BooleanRef = Ref.BooleanRef()
        // On timeout the result is null and the WebView is released, unless a result came first.
        val timeoutTask = Runnable {
            if (!timeoutFired.element) {
                timeoutFired.element = true
                resumeResult(null)
                holder.destroyWebView()
            }
        }
        mainHandler.postDelayed(timeoutTask, 15_000L)

        webView.webViewClient = FetchWebViewClient(
            mainHandler,
            timeoutTask,
            holder,
            resumeResult,
            timeoutFired
        )

        Log.d("WebContentFetcher", "loadUrl start: $url")
        webView.loadUrl(url)
    }

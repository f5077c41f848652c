/*
 * Routes each resource request to its fragment's asset loader and, after a page loads, tells a
 * LoadingVisibilityController parent whether back history exists.
 */
package cn.pelrodor.ai.web.impl.ui

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import loading.LoadingVisibilityController

class DocWebViewClient(val owner: DocWebFragment) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        (owner.parentFragment as? LoadingVisibilityController)?.let {
            // A null view counts as no back history.
            it.setLoadingVisible(view?.canGoBackOrForward(-1) == true)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Returns null, so the web view loads normally, when the request, URL or loader is missing
        // or no path matches.
        return request?.url?.let {
            owner.urlInterceptor?.shouldInterceptRequest(it)
        }
    }
}

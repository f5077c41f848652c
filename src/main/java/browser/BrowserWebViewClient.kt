/*
 * Passes WebView navigation and loading events to WebFragment. History updates refresh the title
 * and the close button. Main-frame network and HTTP errors switch to the fragment's error view,
 * and SSL errors cancel the load. Link navigation is decided by the fragment's shouldInterceptUrl.
 * Resource requests go first to a shared WebViewAssetLoader and fall back to default handling when
 * it returns null.
 */
package browser

import android.annotation.TargetApi
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import binding.BrowserLayout
import androidx.webkit.WebViewAssetLoader

class BrowserWebViewClient(
        val browser: WebFragment
): WebViewClient() {

    companion object {
        /**
         * Built on first use and shared by every BrowserWebViewClient instance through the
         * companion object.
         */
        val resourceInterceptor = lazy { WebViewAssetLoader.Builder().build() }
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        view.title
        browser.updateTitle()
        // canGoBackOrForward(-1) is true only when an earlier history entry exists, so the close
        // button appears once the user has gone at least one page deep.
        browser.toolbar?.setCloseVisible(view.canGoBackOrForward(-1))
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        browser.onPageFinished(view, url)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Failures of subresources such as images or scripts are ignored; only a failure of the
        // main document replaces the page.
        if (request.isForMainFrame) {
            // Links with unsupported schemes get the default handling instead of the error view.
            if (error.errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                super.onReceivedError(view, request, error)
            } else {
                error.errorCode
                (browser.binding as BrowserLayout).progressBar.setAlpha(0f)
                browser.showErrorView()
            }
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Any HTTP error status on the main document, such as a 404, shows the error view.
        if (request.isForMainFrame) {
            if (request.isForMainFrame) {
                browser.showErrorView()
            }
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Every SSL error cancels the request, and no code path lets the load proceed.
        handler.cancel()
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Serve the response from the local interceptor when it has one
        return resourceInterceptor.value.shouldInterceptRequest(request.url) ?: super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return browser.shouldInterceptUrl(url)
    }

    /**
     * Both overloads defer to the same fragment method; returning true means WebView does not load
     * the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return browser.shouldInterceptUrl(request.url.toString())
    }
}

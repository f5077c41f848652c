package web.bridge

import android.webkit.WebView
import functions.Callback1

/**
 * Host of a WebView instance.
 */
interface WebViewHost {
    /**
     * Callers pass the top inset in dp as text; the page gets it as the "top/<value>" token of its
     * user agent (WebPageFragment.appendUserAgentToken).
     *
     * @param url The top inset, in dp, as text.
     */
    fun loadUrl(url: String)

    /**
     * Offers Back to the page; true when the page consumed it (went back in its history).
     */
    fun isReady(): Boolean

    /**
     * Reloads the page now shown.
     */
    fun reload()

    /**
     * @param callback Receives the [WebView] instance.
     */
    fun setOnWebViewReady(callback: Callback1<in WebView, Unit>)
}

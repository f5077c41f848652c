package web.bridge

import android.webkit.WebView
import functions.Callback1

/**
 * Host of a WebView instance.
 */
interface WebViewHost {
    /**
     * Load a URL into the WebView.
     *
     * @param url The URL to load.
     */
    fun loadUrl(url: String)

    fun isReady(): Boolean

    /**
     * After release, the host should not load further URLs.
     */
    fun release()

    /**
     * @param callback Receives the [WebView] instance.
     */
    fun setOnWebViewReady(callback: Callback1<in WebView, Unit>)
}

package ui.main

import android.webkit.WebView

/**
 * Gives access to a WebView owned by the implementer.
 */
interface WebViewHolder {
    val webView: WebView
}

package ui.main

import android.webkit.WebView

/**
 * Gives access to a WebView owned by the implementer; null while it has none.
 */
interface WebViewHolder {
    val webView: WebView?
}

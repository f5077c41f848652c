package app.web.bridge

import android.webkit.WebView
import functions.NoArgFunction

interface WebBridgeFactory {
    fun getBridgeName(): String
    /**
     * The WebView comes from a supplier that may yield null.
     */
    fun createBridge(webViewSupplier: NoArgFunction<out WebView?>): WebRequestHandler
}

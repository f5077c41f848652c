/*
 * Names a web bridge and builds its handler from a function that supplies a WebView, which may be
 * null.
 */
package app.web.bridge

import android.webkit.WebView

interface WebBridgeFactory {
    fun getBridgeName(): String
    fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler
}

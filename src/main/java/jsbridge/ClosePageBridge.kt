/*
 * Registers the bridge name "closePage" and hands each call to a ClosePageHandler built with the
 * given WebView supplier.
 */
package jsbridge

import android.webkit.WebView
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class ClosePageBridge : WebBridgeFactory {
    override fun getBridgeName(): String {
        return "closePage"
    }

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return ClosePageHandler(webViewProvider)
    }
}

/*
 * Registers the bridge name "init" and returns a new InitHandler for each call, ignoring the
 * WebView supplier.
 */
package jsbridge

import android.webkit.WebView
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

class InitJsbBridge : WebBridgeFactory {
    override fun getBridgeName(): String {
        return "init"
    }

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return InitHandler()
    }
}

/*
 * Exposes an openDrawer web bridge. Its handler takes the first PodcastPlayerListener from
 * ServiceRegistry, binds it to the activity on top of ActivityStack and reports success; params
 * are not read.
 */
package zallato

import android.webkit.WebView
import cn.pelrodor.ai.common.util.ActivityStack
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry

class OpenDrawerBridge : WebBridgeFactory {
    override fun getBridgeName(): String = "openDrawer"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return OpenDrawerInvoker()
    }

    class OpenDrawerInvoker : WebRequestHandler {
        override fun handleData(params: Any?, callId: String, callback: (JsCallResult) -> Unit) {
            try {
                // The lookup and the binding run inside the try, so an exception from either
                // becomes a failure result instead of success.
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java).bindActivity(ActivityStack.getTopActivity())
                callback.invoke(JsCallResult(true, null))
            }catch (e: Exception) {
                // Failure uses code 2 with the exception message, or the fixed fallback text when
                // the message is null.
                callback.invoke(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
            }
        }
    }
}

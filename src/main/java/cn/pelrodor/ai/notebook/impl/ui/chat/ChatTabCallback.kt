/*
 * Routes a value into the chat tab according to kind. Kind 0 stores the value as the fragment's
 * session id. Any other kind treats it as the WebView: the input bar gets a weak reference to it,
 * and the registered WebNavigator is bound to it.
 */
package cn.pelrodor.ai.notebook.impl.ui.chat

import android.webkit.WebView
import web.bridge.WebNavigator
import java.lang.ref.WeakReference
import app.registry.ServiceRegistry
import app.databinding2.ChatFragmentBinding

class ChatTabCallback(
    private val fragment: ChatTabFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.sessionId = value as String
            else -> {
                val raw = value as WebView
                (fragment.binding as ChatFragmentBinding).chatInput.webViewRef = WeakReference(raw)
                ServiceRegistry.firstOf(WebNavigator::class.java).bindWebView(raw)
            }
        }
    }
}

/*
 * On true, sets the input view's first flag and runs the stopChat script with empty JSON
 * arguments, skipped when no web view remains.
 */
package cn.pelrodor.ai.doc.impl

import com.google.gson.JsonObject
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

internal class OnFieldInitStopChatCallback(private val view: DocInputView) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        if (v) {
            view.first = true
            view.webView?.get()?.let { webView ->
                ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(webView, "stopChat", JsonObject(), null, false)
            }
        }
    }
}

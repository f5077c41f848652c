/*
 * Adapts a DocPreviewFragment to a one-argument callback whose meaning depends on type. For
 * CALLBACK_NORMAL the argument is a WebView that is stored on the fragment, bound to the
 * registered WebNavigator and moved full-size into the fragment's content container. Any other
 * type treats the argument as selected text. When the fragment's webView has a pending selection
 * flag, that text is reported once as an analytics hit.
 */
package cn.pelrodor.ai.web.impl.ui

import android.webkit.WebView
import android.widget.FrameLayout
import web.bridge.WebNavigator
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import org.json.JSONObject
import app.registry.ServiceRegistry

class WebViewCallback(private val owner: DocPreviewFragment, private val type: Int) : (Any?) -> Unit {
    private companion object {
        const val CALLBACK_NORMAL = 0
    }

    override fun invoke(param1: Any?) {
        when (type) {
            CALLBACK_NORMAL -> {
                val jsWebViewParam = param1 as WebView?
                owner.jsWebView = jsWebViewParam
                val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                navigator.bindWebView(owner.jsWebView)
                // The view is detached first because a View that already has a parent cannot be
                // added to another; addView would throw IllegalStateException.
                if (jsWebViewParam != null) {
                    jsWebViewParam.removeFromParent()
                }
                owner.contentContainer?.addView(jsWebViewParam, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }

            else -> {
                val content = param1 as String?
                if (content!!.isNotEmpty()) {
                    val webView = owner.webView
                    // Report the selection only once per pending flag
                    if (webView != null && webView.pendingSelectionReport) {
                        // The flag is cleared before sending, so later selections are not reported
                        // until something sets it again.
                        webView.pendingSelectionReport = false
                        val params =
                            mapOf("content" to content, "content_id" to owner.docId) + TrackingEvent.buildCommonParams()
                        JSONObject(params)
                        val builder = UTHitBuilders.UTCustomHitBuilder("spaces_overview_content_select")
                        // Every value, including the common tracking params, is sent as its
                        // toString form.
                        for ((key, value) in params) {
                            builder.setProperty(key, value.toString())
                        }
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
                    }
                }
            }
        }
    }
}

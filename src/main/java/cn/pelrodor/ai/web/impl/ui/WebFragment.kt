/*
 * Hosts a web page in a fragment and connects its WebView to the JavaScript bridge. onCreate
 * registers the attachment delegate and may show the host activity's loading state. onViewCreated
 * installs a file-chooser chrome client, binds or reuses the JsInterfaceWrapper for the WebView,
 * exposes it to page scripts and then fires the ready callback. onDestroy undoes that binding. The
 * ready callback fires only if setOnWebViewReady is called before onViewCreated.
 */
package cn.pelrodor.ai.web.impl.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.web.impl.delegate.AttachmentChooserDelegate
import cn.pelrodor.ai.web.impl.delegate.FileChooserChromeClient
import cn.pelrodor.ai.web.impl.util.JsInterfaceWrapper
import cn.pelrodor.ai.web.impl.webview.SLWebViewFragment
import webcore.WebPageController
import webhost.WebViewHost

open class WebFragment : SLWebViewFragment(), WebViewHost, WebPageController {

    override
    fun isHideTitleBar(): Boolean {
        return false
    }

    final override fun setLoadingVisible(isVisible: Boolean) {

    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    private  var showLoading: Boolean = false

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachmentDelegate.register(this)
        arguments?.let { data ->
            showLoading = data.getBoolean("showLoading", false)
        }

        // Loading is shown only when the "showLoading" argument is true. onPageStarted dismisses
        // it one second after each page start.
        if (showLoading) {
            (activity as? BaseActivity)?.showLoading(false)
        }
    }

    private var onWebViewReady: ((WebView) -> Unit)? = null

    final override fun setOnWebViewReady(callback: ((WebView) -> Unit)?) {
        this.onWebViewReady = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The chrome client gets the same attachmentDelegate instance that onCreate registered
        // with this fragment.
        binding.webview.webChromeClient = FileChooserChromeClient(
            activity,
            this,
            attachmentDelegate
        )

        // If this WebView is already bound, bindWebView returns its existing wrapper, so each
        // WebView keeps one interface object.
        val wrapper = JsInterfaceWrapper.bindWebView(binding.webview)
        binding.webview.addJavascriptInterface(wrapper, "XinLiu")

        // 回调 WebView 已准备好
        onWebViewReady?.invoke(binding.webview)
    }


    final override fun onDestroy() {
        super.onDestroy()
        if (contextHolder.activity != null) {
            val webView = binding.webview
            if (webView != null) {
                // 解除该 WebView 与 JsInterfaceWrapper 的绑定
                val iterator = JsInterfaceWrapper.wrapperByWebView.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Keys are WeakReferences compared by identity, so the entry is found by its
                    // referent. Clearing the wrapper's webViewRef makes its later responses
                    // no-ops. Removing through the iterator avoids a
                    // ConcurrentModificationException during the loop.
                    if (entry.key?.get() == webView) {
                        JsInterfaceWrapper.wrapperReady.remove(JsInterfaceWrapper.wrapperByWebView[entry.key])
                        entry.value?.webViewRef = null
                        iterator.remove()
                        break
                    }
                }
            }
            binding.webview.removeJavascriptInterface("XinLiu")
        }
    }

    internal val attachmentDelegate: AttachmentChooserDelegate = AttachmentChooserDelegate()

    final override fun isLoadingEnabled(): Boolean = true

    final override fun callJsValue(value: String) {
        updateUserAgent(value, true)
    }

    final override fun onPageStarted(view: WebView, url: String) {
        super.onPageStarted(view, url)
        AppHandler.postDelayed({
            (activity as? BaseActivity)?.dismissLoading()
        }, 1000L)
    }

    final override fun reload() {
        binding.webview.reload()
    }
}

/*
 * Shows a web page in the BrowserLayout WebView with attachment picking, a video-capable chrome
 * client, and one JS bridge registered under two names. onCreate registers the pickers and may
 * show the activity's loading view. onViewCreated installs the chrome client and bridge, then
 * calls the ready listener. onPageFinished hides the loading view one second later, and onDestroy
 * hides it as well.
 */
package cn.pelrodor.ai.web.impl.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import app.registry.ServiceRegistry
import app.web2.JsBridge
import browser.WebFragment
import chrome.VideoChromeClient
import cn.pelrodor.ai.common.util.MainThread
import common.ui.web.PageListener
import attachment.AttachmentActions
import app.ui.base.BaseActivity
import app.ui.misc.ActionDispatcher
import web.bridge.WebViewHost
import binding.BrowserLayout

open class WebPageFragment : WebFragment(), PageListener, WebViewHost {
    var showLoading = false
    /**
     * The listener fires only from onViewCreated, so it must be set before the view is created;
     * setting it later does not call it for the current WebView.
     */
    var webViewReadyListener: ((WebView) -> Unit)? = null
    /**
     * The same state both receives picker results and is handed to the chrome client, which links
     * file-chooser requests to the registered pickers.
     */
    val resultHolder = FileChooserState()
    val loadingStateEnabled: Boolean = true

    final override fun setOnWebViewReady(callback: (WebView) -> Unit) {
        webViewReadyListener = callback
    }

    /**
     * A page with a current URL is loaded again by URL; if none is set, the WebView's own reload
     * is used.
     */
    final override fun reload() {
        val webView = (binding as BrowserLayout).webView
        val currentUrl = webView.currentUrl
        if (currentUrl.isNullOrEmpty()) {
            // 如果当前没有加载URL，直接重载
            webView.reload()
        } else {
            // 重新加载当前URL
            webView.loadUrl(currentUrl)
        }
    }

    override fun isReady(): Boolean {
        return false
    }

    final override fun onLoadingChanged(isLoading: Boolean) {
        // do nothing
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceRegistry.firstOf(AttachmentActions::class.java).registerAttachmentPickers(
            this,
            resultHolder::onPicked,
            resultHolder.pickers
        )
        // showLoading defaults to false. When true, the host activity's loading view is shown
        // until the page finishes or the fragment is destroyed.
        arguments?.let { showLoading = it.getBoolean("showLoading", false) }
        if (showLoading) (activity as? BaseActivity)?.showLoadingView(false)
    }

    final override fun onDestroy() {
        // The page's bridge is dropped before its WebView is destroyed.
        whenBindingReady { ActionDispatcher(this, 25).invoke() }
        super.onDestroy()
        // Hiding here too keeps the loading view from staying up when the page never finished.
        if (showLoading) (activity as? BaseActivity)?.dismissLoadingView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as BrowserLayout).webView.setWebChromeClient(
            VideoChromeClient(
                activity, this,
                resultHolder
            )
        )
        // One bridge object is exposed under both names, so scripts calling either name reach the
        // same instance.
        val bridge = JsBridge.BridgeFactory.obtain((binding as BrowserLayout).webView)
        (binding as BrowserLayout).webView.addJavascriptInterface(
            bridge,
            "XinLiu"
        )
        (binding as BrowserLayout).webView.addJavascriptInterface(
            bridge,
            "Captcha"
        )
        webViewReadyListener?.invoke((binding as BrowserLayout).webView)
    }

    final override fun hasLoadingState(): Boolean {
        return loadingStateEnabled
    }

    final override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        super.onPageFinished(view, url)
        // If the page finishes at time t, the loading view is hidden at t+1000 ms. If the fragment
        // has detached by then, activity is null and nothing happens.
        MainThread.handler.postDelayed({
            if (showLoading) (activity as? BaseActivity)?.dismissLoadingView()
        }, 1000L)
    }

    final override fun loadUrl(value: String) {
        appendUserAgentToken(value, true)
    }
}

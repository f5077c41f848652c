package cn.pelrodor.ai.web.impl.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.camera.camera2.internal.q3_2

import app.registry.ServiceRegistry
import app.web2.JsBridge
import browser.WebFragment
import chrome.VideoChromeClient
import cn.pelrodor.ai.common.util.MainThread
import common.ui.web.PageListener
import results.ResultRegistry
import app.ui.base.BaseActivity
import web.bridge.WebViewHost
import webbinding.BrowserLayout

open class WebPageFragment : WebFragment(), PageListener, WebViewHost {
    var showLoading = false
    var webViewReadyListener: ((WebView) -> Unit)? = null
    val resultHolder = q3_2(2)
    val loadingStateEnabled: Boolean = true

    final override fun setOnWebViewReady(callback: (WebView) -> Unit) {
        webViewReadyListener = callback
    }

    final override fun reload() {
        val webView = (browserLayout as BrowserLayout).webView ?: return
        val currentUrl = webView.currentUrl
        if (currentUrl.isNullOrEmpty()) {
            // 如果当前没有加载URL，直接重载
            webView.reload()
        } else {
            // 重新加载当前URL
            webView.loadUrl(currentUrl)
        }
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    final override fun onLoadingChanged(isLoading: Boolean) {
        // do nothing
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceRegistry.firstOf(ResultRegistry::class.java).register(
            this,
            com.swmansion.rnscreens.a_2(resultHolder, 3),
            resultHolder.c as LinkedHashMap<*, *>
        )
        arguments?.let { showLoading = it.getBoolean("showLoading", false) }
        if (showLoading) (activity as? BaseActivity)?.showLoadingView(false)
    }

    final override fun onDestroy() {
        super.onDestroy()
        addOnDestroyTask { if (showLoading) (activity as? BaseActivity)?.hideLoadingView() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (browserLayout as BrowserLayout).webView.setWebChromeClient(
            VideoChromeClient(
                activity, this,
                resultHolder
            )
        )
        val bridge = JsBridge.BridgeFactory.obtain((browserLayout as BrowserLayout).webView)
        (browserLayout as BrowserLayout).webView.addJavascriptInterface(
            bridge,
            "XinLiu"
        )
        (browserLayout as BrowserLayout).webView.addJavascriptInterface(
            bridge,
            "Captcha"
        )
        webViewReadyListener?.invoke((browserLayout as BrowserLayout).webView)
    }

    final override fun hasLoadingState(): Boolean {
        return loadingStateEnabled
    }

    final override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        super.onPageFinished(view, url)
        MainThread.handler.postDelayed({
            if (showLoading) (activity as? BaseActivity)?.hideLoadingView()
        }, 1000L)
    }

    final override fun onTitleChanged(value: String) {
        updateTitle(value, true)
    }
}

/*
 * Shows a bottom-anchored dialog that loads a URL from its arguments into an SLWebView. It adds an
 * optional progress bar, a title, a day background colour and a JS bridge exposed as "XinLiu". The
 * back key walks the WebView history before the dialog handles it. onViewCreated builds
 * everything, and onDestroy removes the bridge entries found for the same WebView.
 */
package cn.pelrodor.ai.web.impl.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import app.ui.widget.BaseDialogFragment2
import app.web2.JsBridge
import cn.pelrodor.ai.common.ui.view.SmoothProgressBar
import cn.pelrodor.ai.R
import cn.pelrodor.ai.web.impl.webview.SLWebView
import web.bridge.UpEventHandler

class WebDialogFragment : BaseDialogFragment2() {
    var progressBar: SmoothProgressBar? = null
    @JvmField
    var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.web_dialog_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 设置窗口宽度和位置
        dialog?.window?.let { window ->
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(android.view.Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val url = arguments?.getString("key_url")
        val pageTitle = arguments?.getString("key_title")
        // The default of true applies only when there are no arguments at all. If arguments exist
        // without "key_pb", getBoolean returns false and the bar is hidden.
        val showProgress = arguments?.getBoolean("key_pb") ?: true
        val bgDay = arguments?.getString("key_bgDay") ?: ""
        arguments?.getString("key_bgNight")

        // With no URL the dialog closes before any view setup, so webView stays null.
        if (url.isNullOrEmpty()) {
            dismiss()
            return
        }

        progressBar = view.findViewById(R.id.pb)
        progressBar?.visibility = if (showProgress) View.VISIBLE else View.GONE

        // 配置 WebView
        view.findViewById<SLWebView>(R.id.webView).apply {
            webViewClient = UrlOverrideClient()  // 处理URL跳转

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    progressBar?.animateProgress(newProgress)
                }
            }

            // setup runs before loadUrl so the page is loaded with the view already configured.
            // webView is only assigned after loading starts.
            this.setup()
            this.loadUrl(url)
            webView = this
            (webView as? UpEventHandler)?.notifyUpEvent()

            // The view's tag points back to this dialog fragment.
            tag = this@WebDialogFragment
            // onDestroy later uses this same WebView to find and remove the bridge's registry
            // entries.
            val bridge = JsBridge.BridgeFactory.obtain(this)

            webView?.addJavascriptInterface(bridge, "XinLiu")
            // Set up your close button and other UI elements
            view.findViewById<View>(R.id.closeIv).setOnClickListener {
                dismiss()
            }

            view.findViewById<TextView>(R.id.titleTv).text = pageTitle

            // Set background and handle other UI settings
            val root = view.findViewById<View>(R.id.webViewContainer)
            val backgroundDrawable = root?.background as? GradientDrawable
            // Only a GradientDrawable background is recoloured. An unparsable colour string is
            // ignored and the drawable keeps its layout colour.
            backgroundDrawable?.apply {
                try {
                    if (bgDay.isNotEmpty()) {
                        setColor(Color.parseColor(bgDay))
                    }
                } catch (e: Exception) {
                }
            }

            // 设置高度为屏幕高度的 83%
            val screenHeight = resources.displayMetrics.let { metrics ->
                (metrics.heightPixels * 0.83f).toInt()
            }
            // For example, heightPixels of 2000 gives a 1660 px container.
            view.findViewById<View>(R.id.webViewContainer).layoutParams.height = screenHeight

            // 设置返回键处理
            dialog?.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && webView?.canGoBack() == true) {
                    webView?.goBack()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onDestroy() {
        // The panel's bridge goes with it.
        JsBridge.bridgesByView.remove(JsBridge.BridgeFactory.findKey(webView))?.let {
            JsBridge.readyBridges.remove(it)
            JsBridge.onDestroyTasks.remove(it)
        }
        super.onDestroy()
    }

    // 非 http/https 链接不在 WebView 内加载
    class UrlOverrideClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request turns into the string "null", which is not http(s), so it is reported
            // as handled. http and https return false and load inside the WebView.
            val url = request?.url.toString()

            return !url.startsWith("http://") && !url.startsWith("https://")
        }
    }
}

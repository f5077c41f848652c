/*
 * Shows a web page in a fragment. onCreate reads the URL, title bar options, status-bar drawables
 * and doc fields from saved state or arguments. onViewCreated2 attaches the WebView clients, adds
 * an optional background image, checks the network and loads the URL. The fragment is the
 * WebViewListener, and its callbacks drive the progress bar, title and error view through the
 * shared offline, canShowError and reloading flags. Closing steps back in WebView history, sends
 * an onPageClose event and finishes the activity, or, for the last activity, navigates through
 * WebNavigator or finishes all activities.
 */
package cn.pelrodor.ai.web.impl.webview

import android.annotation.TargetApi
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.view.BaseTitleBar
import cn.pelrodor.ai.common.ui.view.CommonTitleBar
import cn.pelrodor.ai.common.ui.view.SmoothProgressBar
import cn.pelrodor.ai.common.util.ActivityExit
import cn.pelrodor.ai.common.util.ActivityProvider
import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.common.util.finishActivity
import cn.pelrodor.ai.common.util.getStatusBarHeight
import cn.pelrodor.ai.common.util.observeNotNull
import cn.pelrodor.ai.web.impl.R
import cn.pelrodor.ai.web.impl.ui.WebActivity

import com.google.gson.JsonObject

import java.lang.ref.WeakReference

import app.core.AppHolder
import collection.CollectionUtils
import darkmode.DarkModeService
import databinding.WebViewBinding
import web.bridge.WebNavigator
import app.registry.ServiceRegistry

open class SLWebViewFragment : BaseFragment(), WebViewListener {


    /**
     * Calls requireViewBinding on every access and casts its result to the binding that bindView
     * creates.
     */
    val binding: WebViewBinding get() = requireViewBinding() as WebViewBinding


    companion object {
        /**
         * 关闭
         */
        private fun onCloseClick(fragment: SLWebViewFragment) {
            fragment.exitPage()
        }
    }


    /**
     * Set by restoreArguments; title and url change only when the bundle holds a non-empty value,
     * so an empty one keeps the previous value.
     */
    private var title: String? = null
    private var hasTitle = false
    private var url: String? = null
    private var extras: Bundle? = null

    private var isShowDivider = true
    private var hasPb = true
    /**
     * Defaults to true when extras are missing, and it blocks updateUserAgent calls that pass
     * reload as false.
     */
    private var hasPaddingTop = true
    private var webviewParams: String = ""
    private var webviewTag: String = ""

    /**
     * Drawable resource ids taken from extras, where 0 means none; a non-zero id also turns off
     * statusBarConfig.paddingTop.
     */
    private var statusBarLight = 0
    private var statusBarDark = 0

    /**
     * Read from the top-level bundle, not from extras, and never written by onSaveInstanceState.
     */
    private var docType: DocType = DocType.DEFAULT
    private var docPath: String = ""
    private var docUrl: String = ""
    private var docId: String = ""
    private var attachment: String = ""
    private var spaceSessionId: String = ""

    private val layoutId = R.layout.fragment_webview


    final override fun onCreateViewLayoutId(): Int {
        return layoutId
    }


    var titleBar: BaseTitleBar? = null

    fun getWebView(): WebView {
        return binding.webview
    }

    /**
     * Subclasses return true to observe the page view model's loading value, and a true value from
     * it calls showErrorView.
     */
    open fun isLoadingEnabled(): Boolean {
        return false
    }


    private fun exitPage() {
        // With no activity below, a WebActivity navigates through WebNavigator and any other
        // activity finishes all activities; otherwise the web side gets onPageClose before the
        // activity finishes.
        if (ActivityProvider.isLastActivity()) {
            if (activity is WebActivity) {
                val navigator: WebNavigator =
                    ServiceRegistry.firstOf(WebNavigator::class.java)
                navigator.navigate(requireActivity(), null, true)
            } else {
                ActivityExit.finishAll(requireActivity())
            }
        } else {
            notifyCloseByWeb()
            finishActivity()
        }
    }

    final override fun bindView(view: View): ViewBinding {
        return WebViewBinding.bind(view)
    }


    /**
     * 在 UserAgent 中添加或替换 top/版本 标记
     */
    fun updateUserAgent(version: String, reload: Boolean) {
        // Any exception is swallowed, which leaves the user agent unchanged.
        try {
            val key = "top"
            if (key.isEmpty()) {
                return
            }
            // Without reload, the user agent changes only when the page has no top padding.
            if (!reload && hasPaddingTop) {
                return
            }
            val settings: WebSettings? = binding.webview?.settings
            val userAgent = settings?.userAgentString ?: ""
            val userAgentBuilder = StringBuilder(userAgent)
            // Finds the first occurrence of the key text anywhere in the user agent, including
            // inside a longer word.
            val tokenStart = userAgentBuilder.indexOf(key)
            if (tokenStart < 0) {
                userAgentBuilder.append(' ').append(key).append('/').append(version)
            } else {
                val len = userAgentBuilder.length
                // Scans to the next space to find the end of the existing token. For example,
                // "Mozilla/5.0 top/1.0 Mobile" with version 2.0 gives tokenStart 12 and endIndex
                // 19, so the result is "Mozilla/5.0 top/2.0 Mobile"; with no match, " top/2.0" is
                // appended instead.
                var endIndex = tokenStart + 1
                while (endIndex < len) {
                    if (userAgentBuilder[endIndex] == ' ') {
                        break
                    }
                    endIndex++
                }
                userAgentBuilder.replace(tokenStart, endIndex, "$key/$version")
            }
            binding.webview?.setUserAgentString(userAgentBuilder.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * onPageStarted sets this to the opposite of offline at that moment.
     */
    private var pageReady = false

    override fun onCreateView(inflate: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // The title bar must be installed before super.onCreateView builds the page, and only when
        // hasTitle came from the bundle.
        if (isAdded && activity != null && hasTitle) {
            val bar = CommonTitleBar(activity)
            if (!isShowDivider) {
                bar.divider.visibility = View.GONE
            } else {
                bar.divider.visibility = View.VISIBLE
            }
            pageView.setTitleBar(bar)
        }
        return super.onCreateView(inflate, group, bundle)
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        if (isAdded) {
            binding.pb.visibility = if (hasPb) View.VISIBLE else View.GONE
            val currWebView = binding.webview
            // Both clients receive this fragment as the WebViewListener, so the clients are set up
            // before setup() and before any load.
            currWebView.setWebViewClient(QuickToolsDelegate(this))
            currWebView.webChromeClient = ProgressChromeClient(ViewUtils.findActivity(currWebView), this)
            currWebView.setup()
            currWebView.tag = webviewTag


            // Chooses the drawable for the current theme, and a non-positive id becomes 0, which
            // means no background image.
            val drawable = if (!FeatureFlagHelper.isDarkMode()) {
                if (statusBarLight <= 0) 0 else statusBarLight
            } else {
                if (statusBarDark <= 0) 0 else statusBarDark
            }

            // The image goes in at child index 0, behind the WebView, and the WebView gets a top
            // margin equal to the status bar height, so the image shows under the status bar.
            if (drawable != 0 && activity != null) {
                val view = ImageView(activity)
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                )
                view.layoutParams = layoutParams

                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setImageResource(drawable)

                val contentBackDrawableName = binding.root
                if (contentBackDrawableName != null) {
                    contentBackDrawableName.addView(view, 0)
                }


                binding.webview?.let {
                    // Assumes the WebView's parent is a RelativeLayout.
                    val layoutParams1 = it.layoutParams as RelativeLayout.LayoutParams
                    val paddingTop = AppHolder.getInstance().getStatusBarHeight()
                    layoutParams1.setMargins(0, paddingTop, 0, 0)
                    it.layoutParams = layoutParams1
                }
            }

            // Runs before loadUrl, so offline devices see the error view at once and the retry
            // button has a listener.
            updateNetworkState()

            try {
                // A null url throws inside the try and is swallowed, so nothing is loaded.
                currWebView.loadUrl(url!!)
            } catch (e: Exception) {
            }
        }

        if (isLoadingEnabled()) {
            // Bound to viewLifecycleOwner so that observation stops when the view is destroyed.
            requirePageViewModel().loading.observeNotNull(viewLifecycleOwner,
                PageReadyObserver(
                    this
                )
            )
        }
    }

    private class PageReadyObserver(
        fragment: SLWebViewFragment?
    ) : Observer<Boolean>
    {
        /**
         * A weak reference keeps the observer from holding the fragment; once the fragment is
         * collected, updates are ignored.
         */
        private val fragmentRef: WeakReference<SLWebViewFragment?> = WeakReference<SLWebViewFragment?>(fragment)

        fun onChanged2(value: Boolean?) {
            val frag: SLWebViewFragment = fragmentRef.get() ?: return
            // Only true shows the error view, and showErrorView still checks canShowError.
            if (value == true) {
                frag.showErrorView()
            }
        }

        override fun onChanged(value: Boolean) {
            onChanged2(value)
        }
    }

    final override fun onTitleBarReady(x: BaseTitleBar?) {
        super.onTitleBarReady(x)
        // The bar is stored before the null check, so a null argument clears any earlier bar.
        titleBar = x

        if (titleBar == null) {
            return
        }

        if (!TextUtils.isEmpty(title)) {
            titleBar!!.setTitle(title)
        }

        titleBar!!.setOnCloseListener { v: View? ->
            onCloseClick(this)
        }

        titleBar!!.setBackIconListener { v: View? -> goBackOrExit() }
    }

    fun goBackOrExit() {
        // A step of -1 means one entry back in history; when there is none, the page exits.
        if (binding.webview.canGoBackOrForward(-1)) {
            binding.webview.goBackOrForward(-1)
        } else {
            exitPage()
        }
    }

    // 无 ConnectivityManager 时视为在线
    private fun isOnline(): Boolean {
        // A missing connectivity service counts as online. No active network or no capabilities
        // counts as offline. Otherwise only Wi-Fi, cellular or Ethernet transports count, so any
        // other transport alone is offline.
        val manager = AppHolder.getInstance().getSystemService("connectivity") as? ConnectivityManager
            ?: return true
        val activeNetwork: Network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    /**
     * Sets offline and shows either the WebView or the error view. INVISIBLE keeps the WebView's
     * layout space while the error view covers it.
     */
    fun updateNetworkState() {
        val isOnline = isOnline()
        if (isOnline) {
            offline = false
            binding.webview.visibility = View.VISIBLE
            binding.errorView.root.visibility = View.GONE
        } else {
            offline = true
            binding.webview.visibility = View.INVISIBLE
            binding.errorView.root.visibility = View.VISIBLE
        }

        // An empty url loads a blank HTML document in place of a page.
        if (TextUtils.isEmpty(url)) {
            binding.webview.loadData("", "text/html", "UTF-8")
        }


        // Registered again on each call. Retry reloads when online and otherwise keeps the error
        // view; either way it allows errors to show again.
        binding.errorView.baseBtnRetry.setOnClickListener { v: View? ->
            if (isOnline()) {
                reloadPage()
            } else {
                binding.webview.visibility = View.INVISIBLE
                binding.errorView.root.visibility = View.VISIBLE

                offline = true
            }
            canShowError = true
        }
    }


    /**
     * Set by reloadPage and cleared by onPageStarted once the WebView is shown again.
     */
    var reloading: Boolean = false
    /**
     * Resets the progress bar to 0 and makes it opaque, since onPageFinished hides it by setting
     * alpha to 0. clearCache(false) leaves files on disk.
     */
    fun reloadPage() {
        val progressBar: SmoothProgressBar = binding.pb
        progressBar.progress = 0
        progressBar.alpha = 1f

        reloading = true
        offline = false

        binding.webview.clearCache(false)
        binding.webview.reload()
        canShowError = true
    }

    /**
     * Keeps only the title, URL, bar flags and extras; the doc fields are left out, so a restore
     * from this bundle resets them to their defaults.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("url", url)
        outState.putBoolean("hasTitle", hasTitle)
        outState.putBoolean("isShowDivider", isShowDivider)
        outState.putBoolean("hasPb", hasPb)
        outState.putBundle("extras", extras)
    }

    /**
     * Saved state takes priority over arguments, and both go through the same restore path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState)
        } else {
            restoreArguments(getArguments())
        }
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            return
        }
        val url1 = savedInstanceState.getString("url")
        if (!TextUtils.isEmpty(url1)) {
            url = url1
        }
        val title1 = savedInstanceState.getString("title")
        if (!TextUtils.isEmpty(title1)) {
            title = title1
        }
        extras = savedInstanceState.getBundle("extras")
        hasTitle = savedInstanceState.getBoolean("hasTitle")
        isShowDivider = savedInstanceState.getBoolean("isShowDivider")
        hasPb = savedInstanceState.getBoolean("hasPb")
        // The values stored in extras are read here; hasPaddingTop defaults to true and the
        // drawable ids default to 0.
        hasPaddingTop = (if (extras != null) extras!!.getBoolean("hasPaddingTop", true) else true)
        webviewParams = extras?.getString("webviewParams", "") ?: ""
        webviewTag = extras?.getString("webviewTag") ?: ""
        statusBarLight = if (extras != null) extras!!.getInt("statusBarLightDrawable") else 0
        statusBarDark = if (extras != null) extras!!.getInt("statusBarDarkDrawable") else 0
        // Top padding stays on only if it is requested and no drawable is set. For example,
        // hasPaddingTop true with statusBarLight non-zero gives false.
        statusBarConfig.paddingTop = hasPaddingTop && !(statusBarLight != 0 || statusBarDark != 0)
        // A missing value or one of another type falls back to DocType.DEFAULT.
        docType = savedInstanceState.getSerializable("docType") as? DocType ?: DocType.DEFAULT
        docUrl = savedInstanceState.getString("docUrl", "")
        docPath = savedInstanceState.getString("docPath", "")
        docId = savedInstanceState.getString("docId", "")
        attachment = savedInstanceState.getString("attachment", "")
        spaceSessionId = savedInstanceState.getString("spaceSessionId", "")
    }


    @TargetApi(21)
    final override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // Only errors on the main document show the error view, and only while canShowError is
        // true.
        if (request.isForMainFrame()) {
            showErrorView()
        }
    }

    /**
     * The page's own title is ignored, and the bar always shows the fragment's title.
     */
    final override fun onReceivedTitle(view: WebView, title: String) {
        if (titleBar == null) {
            return
        }
        if (offline) {
            if (!TextUtils.isEmpty(this.title)) {
                titleBar!!.setTitle(this.title)
            }
        } else {
            updateTitle()
        }
    }

    final override fun onProgressChanged(view: WebView, newProgress: Int) {
        binding.pb.updateProgress(newProgress)
    }

    /**
     * Finishes a reload by showing the WebView again and shows the close button only when there is
     * history to go back to. Clearing canShowError suppresses the error view during this load
     * until a reload or retry sets it again.
     */
    override fun onPageStarted(view: WebView, url: String) {
        updateTitle()
        if (reloading && !offline) {
            binding.webview.visibility = View.VISIBLE
            binding.errorView.root.visibility = View.GONE
            reloading = false
        }
        if (titleBar != null) {
            titleBar!!.setCloseVisible(view.canGoBackOrForward(-1))
        }

        canShowError = false
        pageReady = !offline
    }

    final override fun onPageCommitVisible(view: WebView, url: String) {
        view.title
        updateTitle()
        if (titleBar != null) {
            titleBar!!.setCloseVisible(view.canGoBackOrForward(-1))
        }
    }

    /**
     * Hides the progress bar and shows the error view only if no page start has cleared
     * canShowError since the last reload or retry.
     */
    final override fun onPageFinished(view: WebView) {
        binding.pb.alpha = 0f
        showErrorView()
    }

    fun updateTitle() {
        if (offline) {
            return
        }
        // Does nothing while offline, without a bar, or when the title fails
        // CollectionUtils.hasText.
        if (titleBar == null || !CollectionUtils.hasText(title)) {
            return
        }
        titleBar!!.setTitle(title)
    }

    /**
     * Set by showErrorView and offline network checks, and cleared by online checks and
     * reloadPage.
     */
    var offline = false

    /**
     * 页面开始加载后置为 false，重新加载或点击重试时恢复为 true
     */
    var canShowError = true

    /**
     * When allowed, replaces the WebView with the error view and marks the page offline, so titles
     * fall back to the fragment title.
     */
    fun showErrorView() {
        if (!canShowError) {
            return
        }
        binding.errorView.root.visibility = View.VISIBLE
        binding.webview.visibility = View.INVISIBLE
        offline = true
    }

    /**
     * The request-based and string-based callbacks both go through interceptUrl.
     */
    final override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return interceptUrl(request.getUrl().toString())
    }

    @Suppress("DEPRECATION")
    final override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        return interceptUrl(url)
    }


    // 返回 true 表示拦截，不由 WebView 加载
    fun interceptUrl(url: String?): Boolean {
        // Null and empty URLs are blocked, while internal URLs always load in the WebView.
        if (url == null) {
            return true
        }
        if (url.isEmpty()) {
            return true
        }
        if (CollectionUtils.isInternalUrl(url)) {
            return false
        }
        // If parsing gives no host, the whole URL is checked as the host.
        var host = Uri.parse(url)?.getHost() ?: ""
        if (host.isEmpty()) {
            host = url
        }
        // Untrusted hosts are opened through DarkModeService when the activity is a BaseActivity.
        // They are blocked from the WebView even when they can't be opened.
        if (!ServiceRegistry.firstOf(DarkModeService::class.java).isTrustedHost(host)) {
            val activity = activity
            (activity as? BaseActivity)?.let {
                ServiceRegistry.firstOf(DarkModeService::class.java).openUrl(it, url, "")
            }
            return true
        }
        return false
    }

    final override fun onResume() {
        super.onResume()
    }

    final override fun onPause() {
        super.onPause()
    }


    @Suppress("DEPRECATION")
    final override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult) {
    }


    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    override fun onDestroy() {

        // Only touches the binding while it is still bound. Children are removed first, and a
        // WebView that is not released is blanked, stopped, has JavaScript turned off and loses
        // its clients.
        bindingContext.runIfBound {
            binding.root.removeAllViews()
            if (!binding.webview.released) {
                val webView = binding.webview
                webView.loadUrl("about:blank")
                webView.stopLoading()
                webView.settings.javaScriptEnabled = false
                webView.setWebViewClient(null)
                webView.setWebChromeClient(null)
                webView.removeAllViews()
            }
        }

        if (activity != null) {
            super.onDestroy()
        }
    }


    /**
     * Sends onPageClose with webviewParams under "data" and an empty callback; exitPage calls this
     * before finishing.
     */
    fun notifyCloseByWeb() {
        ServiceRegistry.firstOf(DarkModeService::class.java).sendEvent(
            "onPageClose",
            JsonObject().apply {
                addProperty("data", webviewParams)
            },
            { },
            true
        )
    }

}

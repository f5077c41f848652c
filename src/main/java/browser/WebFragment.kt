/*
 * Hosts a web page inside a fragment and tracks its loading and network state. Launch arguments or
 * saved state fill the fields in onCreate, onCreateView optionally wraps the layout with a title
 * bar, and setupKeyboardHelper wires the WebView clients, checks the network and loads url. The
 * flags isPendingLoad, noNetwork and reloading are shared by reloadPage, showErrorView,
 * updateNetworkState and onPageFinished, and together decide whether the page or the error view is
 * shown. Back and close actions go either to the page's script, to the WebView history or to
 * exitPage.
 */
package browser

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.core.AppHolder
import binding.BrowserLayout
import app.databinding.layout.ButtonBarBinding
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import app.ui.widget.CommonTitleBar
import app.ui.widget.TitleBar
import app.ui.widget.TitleBarAttacher
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.view.SmoothProgressBar
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BackPressHelper
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.observeSkippingFirst
import cn.pelrodor.ai.R
import cn.pelrodor.ai.web.impl.ui.WebActivity
import cn.pelrodor.ai.web.impl.webview.SLWebView
import com.google.gson.JsonObject
import ui.main.PodcastPlayerListener
import web.bridge.PageLoadListener
import web.bridge.WebNavigator
import cn.pelrodor.ai.common.util.R as CommonR

/**
 * Every method that reads binding casts it to BrowserLayout, so it is only valid once
 * createAnimator has built that binding from the inflated view.
 */
open class WebFragment : BaseFragment() {

    val layoutId: Int = R.layout.fragment_webview

    /** Attaches the title bar above the page when hasTitle is set. */
    val titleBarAttacher = TitleBarAttacher().apply { enabled = false }

    /**
     * Final, so subclasses cannot swap the layout that createAnimator expects.
     */
    final override fun getLayoutResId(): Int = layoutId

    /**
     * Subclasses return true to have the page reload on each login-state change after the first
     * one.
     */
    open fun hasLoadingState(): Boolean = false

    /**
     * Builds the BrowserLayout binding by looking up each required view in turn: the error view
     * and its four children, then the hidden container, the progress bar and the WebView. The
     * first missing view causes a NullPointerException naming the id that was last looked up, for
     * example a missing progress bar reports R.id.pb.
     */
    final override fun createAnimator(view: View): ViewBinding {
        var id = R.id.error_view
        val errorView = ViewBindings.findChildViewById<View>(view, id)
        if (errorView != null) {
            var childId = CommonR.id.base_btn_retry
            val retryButton = ViewBindings.findChildViewById<Button>(errorView, childId)
            if (retryButton != null) {
                childId = CommonR.id.base_iv_error
                if (ViewBindings.findChildViewById<ImageView>(errorView, childId) != null) {
                    childId = CommonR.id.base_tv_error_content
                    val contentText = ViewBindings.findChildViewById<TextView>(errorView, childId)
                    if (contentText != null) {
                        childId = CommonR.id.base_tv_error_title
                        val titleText = ViewBindings.findChildViewById<TextView>(errorView, childId)
                        if (titleText != null) {
                            val actionViews = ButtonBarBinding(
                                errorView as LinearLayout,
                                retryButton,
                                contentText,
                                titleText
                            )
                            // id is reused for the top-level lookups from here on, so the throw
                            // below names whichever of these views was not found.
                            id = R.id.hidden_web_container
                            val hiddenWebContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
                            if (hiddenWebContainer != null) {
                                id = R.id.pb
                                val progressBar = ViewBindings.findChildViewById<SmoothProgressBar>(view, id)
                                if (progressBar != null) {
                                    // The root is cast without a check, so the layout root must be
                                    // a RelativeLayout.
                                    val rootLayout = view as RelativeLayout
                                    id = R.id.webview
                                    val webView = ViewBindings.findChildViewById<SLWebView>(view, id)
                                    if (webView != null) {
                                        return BrowserLayout(
                                            actionViews,
                                            hiddenWebContainer,
                                            progressBar,
                                            rootLayout,
                                            webView
                                        )
                                    }
                                }
                            }
                            val resourceName = view.resources.getResourceName(id)
                            throw NullPointerException("Missing required view with ID: " + resourceName)
                        }
                    }
                }
            }
            // Reached only when one of the error view's children is missing, so the name comes
            // from childId.
            val resourceName = errorView.resources.getResourceName(childId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    var toolbar: TitleBar? = null

    var url: String? = null

    var title: String? = null

    var hasTitle = false

    var isShowDivider = true

    /** 当前页面的 loading 加载条是否显示 */
    var hasProgressBar = true

    var hasPaddingTop: Boolean = true

    var webviewParams: String = ""

    var h5HandleBackPress: Boolean = false

    var extras: Bundle? = null

    var webviewTag: String = ""

    /** 当前页面的库类型 **/
    var docType: DocType = DocType.DEFAULT

    /** 当前页面的库路径 **/
    var docPath: String = ""

    /** 当前页面的库链接 **/
    var docUrl: String = ""

    /** 当前页面的文件 id **/
    var docId: String = ""

    /** 当前页面的附件内容 **/
    var attachment: String = ""
    var spaceSessionId = ""

    /** 状态条下面垫底背景图的资源 id */
    var statusBarLightRes = 0

    /**
     * True from the start of a load or reload until onPageFinished; showErrorView acts only while
     * it is true.
     */
    var isPendingLoad = true

    /**
     * Set when the network check fails or the error view is shown, and cleared when the network is
     * found or a reload starts.
     */
    var noNetwork = false

    /**
     * Set by reloadPage so that the next onPageFinished brings the WebView back and hides the
     * error view.
     */
    var reloading = false

    var errorCallback: PageLoadListener? = null

    /** 为 true 时不校验域名是否可信 */
    var isLegalDomain: Boolean = false
    var blockCustomScheme: Boolean = false

    @JvmField
    var pageLoadedOnline = false

    /** Whether the activity pads the page by the status-bar height (WebActivity.isStatusBarTintEnabled). */
    var statusBarPaddingTop = true

    /** 取不到 ConnectivityManager 时按有网处理 */
    private val isNetworkConnected: Boolean
        get() {
            val b = (AppHolder.getInstance() as FlowApplication)
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return true
            // With a manager but no active network the result is false; otherwise it is true only
            // if the network offers Wi-Fi, cellular or Ethernet transport.
            val network = b.activeNetwork ?: return false
            val networkCapabilities = b.getNetworkCapabilities(network)
            return networkCapabilities != null
                    && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the launch arguments, so after recreation the values saved in
        // onSaveInstanceState are the ones used.
        if (savedInstanceState != null) restoreArguments(savedInstanceState)
        else restoreArguments(arguments)
    }

    override fun onCreateView(inflate: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val added = isAdded
        // The title bar is built only when the fragment is attached to an activity and hasTitle is
        // set; otherwise the attacher stays disabled and the plain layout is inflated.
        if (added && activity != null && hasTitle) {
            val titleBar = CommonTitleBar(activity!!, CommonTitleBar.layoutId2)
            titleBar.inflateLayout()
            if (!isShowDivider) {
                titleBar.bottomLine.visibility = View.GONE
            } else {
                titleBar.bottomLine.visibility = View.VISIBLE
            }
            val attacher = titleBarAttacher
            attacher.titleBar = titleBar
            attacher.enabled = true
        }
        val layoutRes = layoutId
        val attacher = titleBarAttacher
        if (layoutRes == 0) {
            throw RuntimeException("Layout is empty. Must call setContentView before return onCreateViewLayoutId.")
        }
        val view: View
        // With a title bar, the base layout is inflated and the content layout is attached into
        // it, then the title bar is wired up.
        if (attacher.enabled) {
            view = inflate.inflate(TitleBarAttacher.baseLayoutId, group, false)
            attacher.attach(inflate.context, view, layoutRes)
            onPermissionStateChanged(attacher.titleBar)
        } else {
            view = inflate.inflate(layoutRes, group, false)
        }
        return view
    }

    override fun onDestroy() {
        // The WebView is destroyed only if the binding exists.
        whenBindingReady { (binding as BrowserLayout).webView.destroy() }
        if (activity != null) {
            super.onDestroy()
        }
    }

    /**
     * Stores the title bar, applies title, and routes the close button to exitPage and the back
     * button to onRetry.
     */
    fun onPermissionStateChanged(titleBar: TitleBar?) {
        toolbar = titleBar
        if (titleBar == null) return
        if (!TextUtils.isEmpty(title)) toolbar?.setTitle(title)
        toolbar?.setOnCloseListener(View.OnClickListener { exitPage() })
        toolbar?.showBackButton(View.OnClickListener { onRetry() })
    }

    /**
     * By default retry is a back step through goBack; subclasses may override it.
     */
    open fun onRetry() {
        goBack()
    }

    /**
     * Setup runs only while attached, and the load happens after the network check so the error
     * view is already in its correct state.
     */
    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        if (isAdded) {
            with(binding as BrowserLayout) {
                progressBar.visibility = if (hasProgressBar) View.VISIBLE else View.GONE
                // Each WebView gets its own client instances that call back into this fragment.
                webView.webViewClient = BrowserWebViewClient(this@WebFragment)
                webView.setWebChromeClient(BrowserChromeClient(webView.getActivity(), this@WebFragment))
                webView.setup()
                webView.tag = webviewTag

                // 设置状态条 下面的垫底背景颜色
                val statusBarLight = statusBarLightRes.takeIf { it > 0 } ?: 0
                // A positive drawable id is added as a full-size background image at index 0,
                // behind the other children, and the WebView is pushed down by the status-bar
                // height.
                if (statusBarLight != 0 && activity != null) {
                    val imageView = ImageView(activity).apply {
                        layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setImageResource(statusBarLight)
                    }
                    rootLayout?.addView(imageView, 0)

                    // webView 需要有状态条高度的 margin top
                    val webView = webView
                    val layoutParams = webView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins( 0, AppUtils.getStatusBarHeight(AppHolder.getInstance()), 0, 0)
                    webView.layoutParams = layoutParams
                }
            }

            // Sets the error view visibility and the retry handler before any load.
            updateNetworkState()
            // Any exception from loadUrl, including the one thrown for a null url, is swallowed,
            // so the page just stays as updateNetworkState left it.
            try {
                (binding as BrowserLayout).webView.loadUrl(url!!)
            } catch (ex: Exception) {
            }
        }
        if (hasLoadingState())
            getSharedViewModel().loginState.observeSkippingFirst(viewLifecycleOwner) { reloadPage() }
    }

    fun exitPage() {
        // With only one activity on the stack the fragment does not finish itself; a WebActivity
        // instead calls the PodcastPlayerListener service and other activities get a back press.
        if (ActivityStack.hasSingleActivity()) {
            if (activity is WebActivity) {
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onPlayerCreate(requireActivity(), null, true)
            } else {
                BackPressHelper.onBackPressed(requireActivity())
            }
        } else {
            // The close event is sent to the page before the fragment is finished.
            reportPageClose()
            FragmentUtils.finish(this)
        }
    }

    override fun onSaveInstanceState( outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only these six values are saved; the flags derived from extras are recomputed from the
        // saved extras in restoreArguments.
        outState.run {
            putString("title", title)
            putString("url", url)
            putBoolean("hasTitle", hasTitle)
            putBoolean("isShowDivider", isShowDivider)
            putBoolean("hasPb", hasProgressBar)
            putBundle("extras", extras)
        }
    }

    fun restoreArguments(bundle: Bundle?) {
        // A null bundle leaves every field at its current value.
        if (bundle == null) return
        // An empty or missing url or title keeps the existing value instead of clearing it.
        val u = bundle.getString("url")
        if (!TextUtils.isEmpty(u)) url = u
        val t = bundle.getString("title")
        if (!TextUtils.isEmpty(t)) title = t
        extras = bundle.getBundle("extras")
        // getBoolean returns false for missing keys, so a bundle without "hasPb" turns the
        // progress bar off even though the field starts as true.
        hasTitle = bundle.getBoolean("hasTitle")
        isShowDivider = bundle.getBoolean("isShowDivider")
        hasProgressBar = bundle.getBoolean("hasPb")
        hasPaddingTop = extras?.getBoolean("hasPaddingTop", true) ?: true
        webviewParams = extras?.getString("webviewParams", "") ?: ""
        h5HandleBackPress = extras?.getBoolean("h5HandleBackPress", false) ?: false
        webviewTag = extras?.getString("webviewTag") ?: ""

        // A missing extras bundle yields 0, which setupKeyboardHelper treats as no background
        // image.
        statusBarLightRes = extras?.getInt("statusBarLightDrawable") ?: 0
        isLegalDomain = extras?.getBoolean("isLegalDomain", false) ?: false
        blockCustomScheme = extras?.getBoolean("blockCustomScheme", false) ?: false
        val statusBarDark = extras?.getInt("statusBarDarkDrawable") ?: 0

        // 设置默认的 状态条颜色
        statusBarPaddingTop = hasPaddingTop
        // Example: hasPaddingTop true with a light drawable of any nonzero id gives
        // statusBarPaddingTop false, because the drawable already covers the status-bar area.
        if (hasPaddingTop && (statusBarLightRes != 0 || statusBarDark != 0)) {
            statusBarPaddingTop = false
        }

        // 文件相关参数
        docType = bundle.getSerializable("docType") as? DocType ?: DocType.DEFAULT
        // The document fields come from top-level bundle keys, not from extras, and default to
        // empty strings.
        docUrl = bundle.getString("docUrl", "")
        docPath = bundle.getString("docPath", "")
        docId = bundle.getString("docId", "")
        attachment = bundle.getString("attachment", "")
        spaceSessionId = bundle.getString("spaceSessionId", "")
    }

    /**
     * Sends an "onPageClose" event whose data is webviewParams.
     */
    fun reportPageClose() {
        ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("onPageClose",
            JsonObject().apply { addProperty("data", webviewParams)}, {}, true)
    }

    /**
     * Resets the progress bar to empty and fully opaque before starting the reload.
     */
    fun reloadPage() {
        with((binding as BrowserLayout).progressBar) {
            progress = 0
            alpha = 1F
        }
        reloading = true
        noNetwork = false
        (binding as BrowserLayout).webView.clearCache(false)
        (binding as BrowserLayout).webView.reload()
        // Marks the reload as pending so a failure before onPageFinished can still show the error
        // view.
        isPendingLoad = true
    }

    fun goBack() {
        // When the page handles back itself, a "goBackPage" script call is made and history is not
        // touched.
        if (h5HandleBackPress) {
            // 由 h5 处理返回  sendEvent: goBackPage
            ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(
                (binding as BrowserLayout).webView, "goBackPage", JsonObject(), {}, false
            )
        } else {
            // Steps back one history entry if possible; with no history the page is closed.
            with(binding as BrowserLayout) { if (webView.canGoBackOrForward(-1)) webView.goBackOrForward(-1) else exitPage() }
        }
    }

    open fun onPageFinished(view: WebView, url: String) {
        updateTitle()
        // After a reload with a working network, the error view is hidden and the page shown
        // again.
        if (reloading && !noNetwork) {
            (binding as BrowserLayout).webView.visibility = View.VISIBLE
            (binding as BrowserLayout).actionViews.rootLayout.visibility = View.GONE
            reloading = false
        }

        // Close is visible only while there is history to go back to.
        toolbar?.setCloseVisible(view.canGoBackOrForward(-1))
        isPendingLoad = false
        // Records whether this finish happened while the network was considered available.
        pageLoadedOnline = !noNetwork
    }

    fun updateTitle() {
        if (!noNetwork && toolbar != null && !title.isNullOrEmpty()) {
            toolbar?.setTitle(title)
        }
    }

    /**
     * Returns true when the WebView must not load u itself, and false to let it load.
     */
    fun shouldInterceptUrl(u: String?): Boolean {
        // A null or empty URL is always intercepted.
        if (u.isNullOrEmpty()) return true
        var host = u
        val uri: Uri? = Uri.parse(u)
        // http or https URLs on the cloud.example host with a path starting with "/sites" are
        // always allowed, before any other check.
        if (uri != null && (uri.scheme == "http" || uri.scheme == "https")
            && uri.host == "cloud.example" && uri.path?.startsWith("/sites") == true
        ) return false
        if (this.blockCustomScheme && !u.startsWith("http://") && !u.startsWith("https://")) return true
        // URLs without a host fall back to the whole string, for example "tel:10" is checked as
        // "tel:10".
        if (uri != null) host = uri.host
        if (host.isNullOrEmpty()) host = u

        //不在可信任域名里边
        return if (!isLegalDomain && !ServiceRegistry.firstOf(WebNavigator::class.java).isInternalUrl(host)) {
            // An untrusted URL is handed to the navigator to open elsewhere, but only when the
            // activity is a BaseActivity; it is intercepted in both cases.
            val activity = activity as? BaseActivity
            activity?.let {
                ServiceRegistry.firstOf(WebNavigator::class.java).openUrl( it, u, "", true, "", "")
            }
            true
        } else false
    }

    fun showErrorView() {
        // Errors after the page has finished loading leave the page visible.
        if (isPendingLoad) {
            (binding as BrowserLayout).actionViews.rootLayout.visibility = View.VISIBLE
            (binding as BrowserLayout).webView.visibility = View.INVISIBLE
            errorCallback?.onLoadError()
            noNetwork = true
        }
    }

    fun updateNetworkState() {
        if (isNetworkConnected) {
            noNetwork = false
            (binding as BrowserLayout).webView.visibility = View.VISIBLE
            (binding as BrowserLayout).actionViews.rootLayout.visibility = View.GONE
        } else {
            noNetwork = true
            (binding as BrowserLayout).webView.visibility = View.INVISIBLE
            (binding as BrowserLayout).actionViews.rootLayout.visibility = View.VISIBLE
        }
        // Without a URL an empty HTML document is loaded so the WebView still has content.
        if (url.isNullOrEmpty()) (binding as BrowserLayout).webView.loadData("", "text/html", "UTF-8")
        (binding as BrowserLayout).actionViews.actionButton.setOnClickListener {
            if (isNetworkConnected) {
                reloadPage()
            } else {
                (binding as BrowserLayout).webView.visibility = View.INVISIBLE
                (binding as BrowserLayout).actionViews.rootLayout.visibility = View.VISIBLE
                noNetwork = true
            }
            // Set on every click, so a failure after this click can still show the error view.
            isPendingLoad = true
        }
    }

    /**
     * 把 "top/[data]" 追加或更新到 ua 中
     * [forceAdd] 为 false 且 hasPaddingTop 为 true 时不做处理
     */
    fun appendUserAgentToken(data: String, forceAdd: Boolean = false) {
        // Any exception, such as one from the binding cast, leaves the user agent unchanged.
        try {
            // Nothing happens unless forceAdd is true or hasPaddingTop is false.
            if (!forceAdd && hasPaddingTop) return
            val settings = (binding as BrowserLayout).webView.settings
            val userAgent = settings?.userAgentString ?: ""
            val sb = StringBuilder(userAgent)
            // The first "top" found anywhere in the user agent is treated as the existing token.
            val pos = sb.indexOf("top")
            if (pos < 0) {
                // 首次添加 top 信息
                sb.append(' ').append("top").append('/').append(data)
            } else {
                // 更新 top 后面的 分类信息
                val len = sb.length
                // Scans forward to the next space, or to the end, to find where the token ends.
                var i = pos + 1
                while (i < len) {
                    if (sb[i] == ' ') break
                    ++i
                }
                // Example: "X top/a Y" with data "b" becomes "X top/b Y"; without "top", " top/b"
                // is appended at the end.
                sb.replace(pos, i, "top/$data")
            }
            (binding as BrowserLayout).webView.setUserAgentString(sb.toString())
        } catch (e: Exception) {
        }
    }
}

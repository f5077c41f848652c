package cn.pelrodor.ai.web.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.web.impl.ui.BasicWebFragment
import cn.pelrodor.ai.web.impl.ui.BundleConverterImpl
import cn.pelrodor.ai.web.impl.ui.DocPreviewActivity
import cn.pelrodor.ai.web.impl.ui.WebActivity
import cn.pelrodor.ai.web.impl.ui.WebAnswerDialog
import cn.pelrodor.ai.web.impl.ui.WebDialogFragment
import cn.pelrodor.ai.web.impl.ui.WebFragment
import cn.pelrodor.ai.web.impl.util.JsInterfaceWrapper
import cn.pelrodor.ai.web.impl.util.WebConfig
import cn.pelrodor.ai.web.impl.util.WebConstants
import com.google.gson.JsonObject
import contract.BundleConverter
import disclaimer.DisclaimProvider
import jsbridge.JsbResponse
import app.registry.ServiceRegistry
import webapi.DarkModeService

internal class WebImpl : DarkModeService {

    /**
     * getDomain and getCookies share this value, so changing it moves both.
     */
    private val domain: String by lazy {
        "https://m.webapp.example"
    }

    private val nativeAppDomain: String by lazy {
        WebConstants.NATIVE_APP_DOMAIN
    }

    /**
     * 判断URL是否包含应用域名
     */
    override fun isAppDomainUrl(url: String): Boolean {
        val host = runCatching { Uri.parse(url).host }.getOrNull()?.lowercase() ?: return false
        // Needs an exact host or a dot before the suffix. "x.webapp.example" passes, but
        // "otherwebapp.example" fails because it lacks the leading dot.
        return host == "webapp.example" || host.endsWith(".webapp.example")
    }

    /**
     * 打开WebActivity
     * @param context 上下文
     * @param url 要加载的URL
     * @param title 标题
     * @param hasPb hasPb 参数
     * @param extras 附加参数
     * @param showLoading 是否显示加载动画
     * @param newTask 是否新任务
     */
    override fun openWebActivity(
        context: Context,
        url: String,
        title: String?,
        hasPb: Boolean,
        extras: Bundle?,
        showLoading: Boolean,
        newTask: Boolean
    ) {
        WebActivity.open(context, url, title, hasPb, extras, showLoading, newTask)
    }

    /**
     * 从 DisclaimProvider 获取 URL
     * @param isPrimary 为 true 时取 primaryUrl，否则取 secondaryUrl
     * @return URL
     */
    override fun getAccountUrl(isPrimary: Boolean): String {
        return if (isPrimary) {
            // The provider is looked up on every call rather than cached.
            ServiceRegistry.firstOf(DisclaimProvider::class.java).primaryUrl()
        } else {
            ServiceRegistry.firstOf(DisclaimProvider::class.java).secondaryUrl()
        }
    }

    /**
     * 通过 JsInterfaceWrapper 对指定 WebView 调用 JS
     * @param webView WebView实例
     * @param path 接口路径
     * @param params 参数
     * @param callback 回调
     */
    override fun registerJsInterface(
        webView: WebView?,
        path: String?,
        params: JsonObject?,
        callback: ((JsbResponse) -> Unit)?,
        repeatable: Boolean
    ) {
        JsInterfaceWrapper.callJs(webView, path, params, callback, repeatable)
    }

    /**
     * 获取用户代理字符串
     * @return 用户代理字符串
     */
    override fun getUserAgent(): String {
        return WebConfig.userAgent
    }

    /**
     * 获取原生应用域名
     * @return 原生应用域名
     */
    override fun getNativeAppDomain(): String {
        return nativeAppDomain
    }

    /**
     * 获取版本码
     * @return 版本码
     */
    override fun getVersionCode(): Int {
        return WebConfig.versionCode
    }

    override fun getCookies(): String? {
         // Reads cookies for the fixed domain only. CookieManager returns null when none are
         // stored for it.
         return CookieManager.getInstance().getCookie(domain)
    }

    /**
     * 创建WebActivity Intent
     * @param context 上下文
     * @param input 启动参数
     * @return Intent实例
     */
    override fun createIntent(context: Context, input: Bundle): Intent {
        val intent = Intent(context, WebActivity::class.java)
        // Arguments go under "key_arguments", the same key openDocPreview uses for
        // DocPreviewActivity.
        intent.putExtra("key_arguments", input)
        return intent
    }

    /**
     * 创建WebFragment实例
     * @param url 要加载的URL
     * @param title 标题
     * @param hasTitle 是否有标题
     * @param extras 附加参数
     * @param hasPb hasPb 参数
     * @return WebFragment实例
     */
    override fun createWebFragment(
        url: String,
        title: String,
        hasTitle: Boolean,
        extras: Bundle?,
        hasPb: Boolean
    ): Fragment {
        val fragment = WebFragment()
        // These key names must match what the fragment reads. A null extras is stored as a null
        // entry.
        fragment.arguments = bundleOf(
            "title" to title,
            "url" to url,
            "hasTitle" to hasTitle,
            "extras" to extras,
            "hasPb" to hasPb
        )
        return fragment
    }

    /**
     * 打开WebPage页面
     * @param activityResultLauncher Activity结果启动器
     * @param url 页面URL
     * @param extras 额外参数
     * @param hasPb hasPb 参数
     * @param showLoading 是否显示加载动画
     */
    override fun openWebPage(
        activityResultLauncher: ActivityResultLauncher<Bundle>,
        url: String,
        extras: Bundle?,
        hasPb: Boolean,
        showLoading: Boolean
    ) {
        // Title is always empty and hasTitle false. The other keys match createWebFragment, plus
        // showLoading.
        activityResultLauncher.launch(bundleOf(
            "url" to url,
            "title" to "",
            "hasTitle" to false,
            "extras" to extras,
            "hasPb" to hasPb,
            "showLoading" to showLoading
        ))
    }

    /**
     * 创建基本WebFragment实例
     * @param url 要加载的URL
     * @param title 标题
     * @param hasTitle 是否有标题
     * @param extras 附加参数
     * @param hasPb hasPb 参数
     * @return BasicWebFragment实例
     */
    override fun createBasicWebFragment(
        url: String?,
        title: String,
        hasTitle: Boolean,
        extras: Bundle?,
        hasPb: Boolean
    ): Fragment {
        val fragment = BasicWebFragment()
        // Same keys as createWebFragment, but url may be null and is stored as null.
        fragment.arguments = bundleOf(
            "title" to title,
            "url" to url,
            "hasTitle" to hasTitle,
            "extras" to extras,
            "hasPb" to hasPb
        )
        return fragment
    }

    /**
     * 调度主线程任务
     */
    override fun scheduleMainThreadTask() {
        JsInterfaceWrapper.scheduleMainThreadTask()
    }

    /**
     * 获取域名
     * @return 域名字符串
     */
    override fun getDomain(): String {
        return domain
    }

    /**
     * 打开文档预览Activity
     * @param context Activity上下文
     * @param type 文档类型
     * @param url 页面URL
     * @param docPath 文档路径
     * @param docUrl 文档URL
     * @param title 标题
     * @param docId 文档ID
     * @param attachment 附件
     * @param spaceSessionId 空间会话ID
     * @param extras 额外参数
     */
    override fun openDocPreview(
        context: FragmentActivity,
        type: DocType,
        url: String?,
        docPath: String?,
        docUrl: String?,
        title: String?,
        docId: String?,
        attachment: String?,
        spaceSessionId: String?,
        extras: Bundle?
    ) {
        val intent = Intent(context, DocPreviewActivity::class.java)
        // hasPb and showLoading are always false here. Null strings are stored as null entries
        // rather than omitted.
        intent.putExtra("key_arguments", bundleOf(
            "title" to title,
            "url" to url,
            "extras" to extras,
            "hasPb" to false,
            "showLoading" to false,
            "docUrl" to docUrl,
            "docPath" to docPath,
            "docId" to docId,
            "docType" to type,
            "attachment" to attachment,
            "spaceSessionId" to spaceSessionId
        ))
        context.startActivity(intent)
    }

    /**
     * 通过 JsInterfaceWrapper 进行全局 JS 调用
     * @param path 接口路径
     * @param params 参数
     * @param callback 回调
     */
    override fun evaluateJsInterface(path: String?, params: JsonObject?, callback: ((JsbResponse) -> Unit)?, executeJs: Boolean) {
        JsInterfaceWrapper.callGlobalJs(path, params, callback, executeJs)
    }

    /**
     * 显示Web答案对话框
     * @param context 基础Activity上下文
     * @param path 文档路径
     * @param url 文档URL
     * @param docId 文档ID
     * @param title 标题
     * @param attachment 附件
     * @param sessionId 空间会话ID
     */
    override fun showWebAnswerDialog(
        context: BaseActivity,
        path: String,
        url: String,
        docId: String,
        title: String,
        attachment: String,
        sessionId: String
    ) {
        val dialog = WebAnswerDialog()
        // All six values are stored as strings, and the parameters are non-null.
        val args = Bundle()
        args.putString("docUrl", url)
        args.putString("docPath", path)
        args.putString("docId", docId)
        args.putString("title", title)
        args.putString("attachment", attachment)
        args.putString("spaceSessionId", sessionId)
        dialog.arguments = args
        dialog.showDialog(context, "WebAnswerDialog", false)
    }

    override fun openWebActivityWithoutPb(
        context: Context,
        url: String,
        title: String?,
        hasTitle: Boolean,
        bundle: Bundle?,
        showLoading: Boolean
    ) {
        WebActivity.open(
            context,
            url,
            title,
            false,
            bundle,
            showLoading,
            false
        )
    }


    override fun createBundleConverter(): BundleConverter<Bundle, Any> {
        return BundleConverterImpl()
    }

    override fun releaseWebView(webView: WebView?) {
        // A null webView does nothing. The ready flag is set to true only when the view has a key,
        // that key has a wrapper, and the ready map is non-null.
        webView?.let {
            JsInterfaceWrapper.findWebViewKey(webView)?.let {
                JsInterfaceWrapper.getWrapperByWebView()[it]?.let {
                    JsInterfaceWrapper.getWrapperReady()?.put(it, true)
                }
            }
            // Loading is dismissed even when no wrapper was found, but only if the view's context
            // is a BaseActivity.
            val context = it.context
            if (context is BaseActivity) {
                context.dismissLoading()
            }
        }
    }

    override fun showWebDialog(
        context: BaseActivity,
        url: String,
        title: String?,
        isEnablePollBar: Boolean,
        lightColor: String?,
        darkColor: String?
    ) {
        val dialog = WebDialogFragment()
        // Uses "key_"-prefixed names, unlike the other fragments' keys. Null title or colours are
        // kept as null entries.
        dialog.arguments = bundleOf(
            "key_url" to url,
            "key_title" to title,
            "key_pb" to isEnablePollBar,
            "key_bgDay" to lightColor,
            "key_bgNight" to darkColor,
        )
        dialog.showDialog(context, "WebDialogFragment", false)
    }
}

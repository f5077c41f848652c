/*
 * Each open call packs its inputs into a Bundle under fixed string keys, then shows a dialog
 * fragment, starts an activity, or hands back a fragment or intent. Script calls rest on shared
 * JsBridge state: bridgesByView maps a WebView key to its bridge, readyBridges flags bridges that
 * may run tasks now, and keepTask stores a JsCallTask for a bridge without that flag. bindWebView
 * sets the flag, so until it runs for a WebView, sendJsEvent and evaluateScript only queue work
 * for it. The other getters read the base URL, cookies, WebPrefs and AccountInfoService.
 */
package app.web

import appconfig.AccountInfoService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import app.web.bridge.JsCallResult
import app.web2.JsBridge
import app.ui.MainThreadTask
import app.web2.JsCallTask
import app.web2.WebPrefs
import app.webbridge.ClosePageBridgeFactory
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.notebook.impl.DocumentOrWebContract
import cn.pelrodor.ai.web.impl.ui.AnswerDialogFragment
import cn.pelrodor.ai.web.impl.ui.DocPreviewActivity
import cn.pelrodor.ai.web.impl.ui.DocWebFragment
import cn.pelrodor.ai.web.impl.ui.WebActivity
import cn.pelrodor.ai.web.impl.ui.WebDialogFragment
import cn.pelrodor.ai.web.impl.ui.WebPageFragment
import cn.pelrodor.ai.web.impl.util.EnvManager
import com.google.gson.JsonObject
import functions.Callback1

/**
 * Implements web.bridge.WebNavigator: opens web dialogs, activities and fragments, and routes script calls to the
 * JsBridge kept for each WebView.
 */
internal class WebNavigator : web.bridge.WebNavigator {

    /**
     * The JVM name keeps this lazy property's getter apart from the getBaseUrl() override below.
     */
    @get:JvmName("baseUrlValue")
    private val baseUrl by lazy {
        DownloadHelper.getBaseUrl()
    }

    // BuildConfig.LOCAL_UA_KEY exists in no build; callers build the same pages from getBaseUrl()
    // and getUserId(), so both give the web base URL.
    private val fallbackUrl by lazy {
        DownloadHelper.getBaseUrl()
    }

    override fun openUrl(
        activity: BaseActivity?,
        url: String,
        title: String?,
        hasPb: Boolean,
        bgDay: String?,
        bgNight: String?
    ) {
        // Null title and background values go into the bundle as null entries; the dialog is
        // handed to showIfAbsent under the tag "WebDialogFragment".
        WebDialogFragment().apply {
            arguments = bundleOf(
                "key_url" to url,
                "key_title" to title,
                "key_pb" to hasPb,
                "key_bgDay" to bgDay,
                "key_bgNight" to bgNight
            )
        }.showIfAbsent(activity, "WebDialogFragment", false)
    }

    override fun isInternalUrl(url: String?): Boolean {
        url ?: return false
        // In the internal environment the first contains check is covered by the second, since any
        // URL holding "m.app.example" also holds "app.example".
        return if (EnvManager.internalEnv) {
            url.contains("m.app.example") || url.contains("app.example")
        } else {
            val index = baseUrl.indexOf("://")
            if (index > 0) {
                url.contains(baseUrl.substring(index + 3))
            } else {
                false
            }
        }
    }

    override fun clearCache() {
        // Runs on the main thread after 15 seconds
        MainThread.handler.postDelayed(MainThreadTask(2), 15000L)
    }

    override fun shareDocument(
        activity: BaseActivity?,
        path: String,
        url: String,
        docId: String,
        title: String,
        attachment: String,
        sessionId: String
    ) {
        // All six values are stored as strings, and the dialog is shown under the tag
        // "WebAnswerDialog".
        AnswerDialogFragment().apply {
            arguments = Bundle().also {
                it.putString("docUrl", url)
                it.putString("docPath", path)
                it.putString("docId", docId)
                it.putString("title", title)
                it.putString("attachment", attachment)
                it.putString("spaceSessionId", sessionId)
            }
        }.showIfAbsent(activity, "WebAnswerDialog", false)
    }

    override fun openDocument(
        context: Context,
        type: DocType,
        url: String,
        path: String?,
        fileUrl: String,
        title: String?,
        docId: String?,
        attachment: String,
        sessionId: String?,
        extras: Bundle?
    ) {
        val intent = Intent(context, DocPreviewActivity::class.java)
        val arguments = bundleOf(
            "title" to title,
            "url" to url,
            "extras" to extras,
            "hasPb" to false,
            "showLoading" to false,
            "docUrl" to fileUrl,
            "docPath" to path,
            "docId" to docId,
            "attachment" to attachment,
            "spaceSessionId" to sessionId
        )
        // The DocType goes in after the bundle is built, through putSerializable.
        arguments.putSerializable("docType", type)
        // The whole bundle is nested under the single extra "key_arguments", the same key
        // createIntent uses.
        intent.putExtra("key_arguments", arguments)
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * forLogin true gives the privacy policy URL, false the user agreement URL.
     */
    override fun getSessionKey(forLogin: Boolean): String {
        return if (forLogin) {
            // The service is looked up from ServiceRegistry again on every call.
            ServiceRegistry.firstOf(AccountInfoService::class.java).privacyUrl
        } else {
            ServiceRegistry.firstOf(AccountInfoService::class.java).agreementUrl
        }
    }

    override fun getUserId(): String {
        return baseUrl
    }

    override fun getUserName(): String? {
        // Returns null when CookieManager holds no cookies for the base URL.
        return CookieManager.getInstance().getCookie(baseUrl)
    }

    override fun getBaseUrl(): String {
        return fallbackUrl
    }

    override fun getAppVersion(): String {
        return WebPrefs.userAgent
    }

    override fun getVersionCode(): Int {
        return WebPrefs.chromeVersion
    }

    override fun addLoginListener(callback: Callback1<String, Any?>?) {
        // Listeners live in a collection shared through JsBridge, so they outlive this navigator
        // until removed.
        JsBridge.captchaListeners.add(callback)
    }

    override fun removeLoginListener(callback: Callback1<String, Any?>?) {
        // Removal follows the collection's equality, so pass the same object given to
        // addLoginListener.
        JsBridge.captchaListeners.remove(callback)
    }

    override fun createIntent(
        context: Context,
        input: Bundle
    ): Intent {
        return Intent(context, WebActivity::class.java).apply {
            putExtra("key_arguments", input)
        }
    }

    override fun createFragment(
        url: String,
        title: String,
        hasTitle: Boolean,
        extras: Bundle?,
        hasPb: Boolean
    ): Fragment {
        // Same keys as createWebFragment, but this builds a WebPageFragment and needs a non-null
        // url.
        return WebPageFragment().apply {
            arguments = bundleOf(
                "title" to title,
                "url" to url,
                "hasTitle" to hasTitle,
                "extras" to extras,
                "hasPb" to hasPb
            )
        }
    }

    override fun openInActivity(
        context: Activity?,
        url: String,
        title: String?,
        hasTitle: Boolean,
        extras: Bundle?,
        hasPb: Boolean
    ) {
        // Without an activity there is nothing to start the page from.
        WebActivity.Launcher.launch(context ?: return, url, title, hasTitle, extras, hasPb)
    }

    override fun openWithLauncher(
        launcher: ActivityResultLauncher<in Bundle>,
        url: String,
        extras: Bundle?,
        hasPb: Boolean,
        showLoading: Boolean
    ) {
        // Only the Bundle reaches the launcher; the title is fixed empty and hasTitle false.
        launcher.launch(
            bundleOf(
                "url" to url,
                "title" to "",
                "hasTitle" to false,
                "extras" to extras,
                "hasPb" to hasPb,
                "showLoading" to showLoading
            )
        )
    }

    override fun openWebPage(
        context: Context,
        url: String,
        title: String?,
        hasTitle: Boolean,
        extras: Bundle?,
        hasPb: Boolean,
        hasPhotoLib: Boolean,
        callback: Callback1<in Context, Unit>?
    ) {
        // Unlike openInActivity, any Context is accepted and the photo-library flag and callback
        // are passed on.
        WebActivity.Launcher.launch(context, url, title, hasTitle, extras, hasPb, hasPhotoLib, callback)
    }

    override fun getResultCallback(): ActivityResultContract<Any, Any?>? {
        // Each call builds a new contract object.
        return DocumentOrWebContract(1)
    }

    /**
     * Sends the event to every registered bridge. Ready bridges run it now. The others store it in
     * pendingTasks, which holds one task per bridge, so events sent before readiness run in
     * order once it is ready.
     */
    override fun sendJsEvent(
        eventName: String?,
        params: JsonObject?,
        callback: Callback1<in JsCallResult, Any?>?,
        rawData: Boolean
    ) {
        // Each bridge gets its own JsCallTask; null entries in the map are skipped.
        for ((_, bridge) in JsBridge.bridgesByView) {
            if (bridge != null) {
                val task = JsCallTask(params, rawData, eventName, bridge, callback)
                // Bridges that are not ready yet keep the task until they are
                if (JsBridge.readyBridges[bridge] != true) {
                    JsBridge.keepTask(bridge, task)
                    continue
                }
                task.run()
            }
        }
    }

    override fun evaluateScript(
        webView: WebView?,
        script: String?,
        callbackJs: JsonObject?,
        callback: Callback1<in JsCallResult, Any?>?,
        useCallback: Boolean
    ) {
        // A null WebView, an unknown key or a missing bridge ends the call silently, and callback
        // is never invoked.
        val key = JsBridge.BridgeFactory.findKey(webView)
        if (key != null) {
            val jsBridge = JsBridge.bridgesByView[key]
            if (jsBridge != null) {
                // Arguments sit in the same positions as in sendJsEvent: JSON, flag, script text,
                // bridge, callback.
                val task = JsCallTask(callbackJs, useCallback, script, jsBridge, callback)
                // Bridges that are not ready yet keep the task until they are
                if (JsBridge.readyBridges[jsBridge] != true) {
                    JsBridge.keepTask(jsBridge, task)
                } else {
                    task.run()
                }
            }
        }
    }

    override fun createWebFragment(
        url: String?,
        title: String,
        hasTitle: Boolean,
        extras: Bundle?,
        hasPb: Boolean
    ): Fragment {
        return DocWebFragment().apply {
            arguments = bundleOf(
                "title" to title,
                "url" to url,
                "hasTitle" to hasTitle,
                "extras" to extras,
                "hasPb" to hasPb
            )
        }
    }

    override fun attachJsBridge(webView: WebView?, callback: ClosePageBridgeFactory) {
        // If no bridge matches the WebView, the safe call skips registration and no "closePage"
        // handler is added.
        val jsBridge = JsBridge.bridgesByView[JsBridge.BridgeFactory.findKey(webView)]
        jsBridge?.registerHandler("closePage", ClosePageBridgeFactory.ClosePageHandler(callback))
    }

    /**
     * Marks the bridge ready, so later sendJsEvent and evaluateScript calls run at once instead of
     * queueing. The loading view is still dismissed for a non-null WebView that has no bridge.
     */
    override fun bindWebView(webView: WebView?) {
        // A null WebView does nothing at all, so no loading view is dismissed.
        if (webView != null) {
            val key = JsBridge.BridgeFactory.findKey(webView)
            if (key != null) {
                val jsBridge = JsBridge.bridgesByView[key]
                if (jsBridge != null) {
                    // Nothing in this class clears this flag again, so the bridge stays ready for
                    // later calls.
                    JsBridge.readyBridges[jsBridge] = true
                }
            }
            (webView.context as? BaseActivity)?.dismissLoadingView()
        }
    }

}

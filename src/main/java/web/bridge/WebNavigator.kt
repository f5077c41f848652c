/*
 * Declares the web layer the app codes against. It covers opening URLs in activities, fragments or
 * launchers, running JavaScript in a WebView or sending it as page events, opening and sharing
 * documents, and session, version and login data. NoOpWebNavigator implements every member as an
 * inert stub, so callers must tolerate empty strings, blank fragments and callbacks that never
 * fire.
 */
package web.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.ui.base.BaseActivity
import app.web.bridge.JsCallResult
import app.webbridge.ClosePageBridgeFactory
import cn.pelrodor.ai.common.doc.DocType
import com.google.gson.JsonObject
import functions.Callback1

/**
 * Web page navigation and WebView management.
 */
interface WebNavigator {
    /**
     * Named arguments at calls through this interface use these parameter names, which differ from
     * NoOpWebNavigator's fromPage and route.
     */
    fun openUrl(activity: BaseActivity?, url: String, title: String?, showToolbar: Boolean, referrer: String?, source: String?)

    fun isInternalUrl(url: String?): Boolean

    /**
     * The policy page URLs: true gives the privacy policy, false the user agreement.
     */
    fun getSessionKey(refresh: Boolean): String

    fun getBaseUrl(): String

    fun getAppVersion(): String

    fun getVersionCode(): Int

    fun createIntent(context: Context, input: Bundle): Intent

    /**
     * The defaults let callers pass only url; Kotlin takes defaults from this declaration, and
     * overrides may not redeclare them.
     */
    fun createFragment(url: String, title: String = "", showToolbar: Boolean = false, arguments: Bundle? = null, isInternal: Boolean = false): Fragment

    fun createWebFragment(url: String?, title: String, showToolbar: Boolean, arguments: Bundle?, isInternal: Boolean): Fragment

    fun openWithLauncher(launcher: androidx.activity.result.ActivityResultLauncher<in Bundle>, url: String, extras: Bundle?, showToolbar: Boolean, isInternal: Boolean)

    fun openInActivity(activity: Activity?, url: String, title: String?, showToolbar: Boolean, extras: Bundle?, isInternal: Boolean)

    /**
     * By default isInternal is true, finishOnBack false and callback null, so a caller that stops
     * after extras gets these values.
     */
    fun openWebPage(context: Context, url: String, title: String?, showToolbar: Boolean, extras: Bundle?, isInternal: Boolean = true, finishOnBack: Boolean = false, callback: Callback1<in Context, Unit>? = null)

    fun bindWebView(webView: WebView?)

    /**
     * Targets the given WebView, while sendJsEvent takes no WebView at all.
     */
    fun evaluateScript(webView: WebView?, script: String?, args: JsonObject?, callback: Callback1<in JsCallResult, Any?>?, isInternal: Boolean)

    fun attachJsBridge(webView: WebView?, bridge: ClosePageBridgeFactory)

    fun clearCache()

    /**
     * The type is nullable, so callers must check for null before using the contract.
     */
    fun getResultCallback(): androidx.activity.result.contract.ActivityResultContract<Any, Any?>?

    fun getUserId(): String

    fun getUserName(): String?

    fun addLoginListener(listener: Callback1<String, Any?>?)

    fun removeLoginListener(listener: Callback1<String, Any?>?)

    fun sendJsEvent(event: String?, data: JsonObject?, callback: Callback1<in JsCallResult, Any?>?, isInternal: Boolean)

    fun openDocument(context: Context, type: DocType, url: String, title: String?, fileUrl: String, fileId: String?, parentId: String?, attachment: String, mimeType: String?, extras: Bundle?)

    fun shareDocument(activity: BaseActivity?, path: String, url: String, docId: String, title: String, attachment: String, sessionId: String)
}

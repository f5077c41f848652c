/*
 * Implements every WebNavigator method as an inert stub, so code that needs a navigator can run
 * without a working web layer. Getters return empty strings, 0, false or null, and factories hand
 * back fresh empty objects. Every other method ignores its arguments and never invokes the
 * callbacks it receives.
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

class NoOpWebNavigator : WebNavigator {
    override fun getAppVersion(): String = ""

    override fun getVersionCode(): Int = 0

    override fun getBaseUrl(): String = ""

    override fun getSessionKey(fromServer: Boolean): String = ""

    /**
     * A bare Intent has no component or action, so starting it targets nothing.
     */
    override fun createIntent(context: Context, input: Bundle): Intent = Intent()

    /**
     * Returns an empty Fragment with no view, and url, title and arguments are dropped, so nothing
     * loads.
     */
    override fun createFragment(
        url: String,
        title: String,
        showToolbar: Boolean,
        arguments: Bundle?,
        handleFromFrontend: Boolean,
    ): Fragment = Fragment()

    override fun openWithLauncher(
        launcher: androidx.activity.result.ActivityResultLauncher<in Bundle>,
        url: String,
        arguments: Bundle?,
        showToolbar: Boolean,
        handleFromFrontend: Boolean,
    ) {
    }

    /**
     * Opening a page does nothing here: the activity is not touched and nothing is launched.
     */
    override fun openUrl(
        activity: BaseActivity?,
        url: String,
        title: String?,
        showToolbar: Boolean,
        fromPage: String?,
        route: String?,
    ) {
    }

    /**
     * The script is never run and the callback never fires, so callers waiting on a JsCallResult
     * get no reply.
     */
    override fun evaluateScript(
        webView: WebView?,
        script: String?,
        params: JsonObject?,
        callback: Callback1<in JsCallResult, Any?>?,
        async: Boolean,
    ) {
    }

    override fun attachJsBridge(webView: WebView?, factory: ClosePageBridgeFactory) {
    }

    override fun createWebFragment(
        url: String?,
        title: String,
        showToolbar: Boolean,
        arguments: Bundle?,
        handleFromFrontend: Boolean,
    ): Fragment = Fragment()

    /**
     * Every URL, including null, is reported as not internal.
     */
    override fun isInternalUrl(url: String?): Boolean = false

    override fun clearCache() {}

    /**
     * Returns null, so callers must handle a missing result contract before registering a launcher
     * with it.
     */
    override fun getResultCallback(): androidx.activity.result.contract.ActivityResultContract<Any, Any?>? = null

    override fun getUserId(): String = ""

    override fun getUserName(): String? = null

    /**
     * Listeners are neither stored nor called, so removeLoginListener has nothing to undo.
     */
    override fun addLoginListener(listener: Callback1<String, Any?>?) {}

    override fun removeLoginListener(listener: Callback1<String, Any?>?) {}

    override fun openInActivity(
        activity: Activity?,
        url: String,
        title: String?,
        showToolbar: Boolean,
        args: Bundle?,
        handleFromFrontend: Boolean,
    ) {
    }

    override fun sendJsEvent(
        eventName: String?,
        params: JsonObject?,
        callback: Callback1<in JsCallResult, Any?>?,
        async: Boolean,
    ) {
    }

    override fun openDocument(
        context: Context,
        type: DocType,
        url: String,
        title: String?,
        fileUrl: String,
        fileId: String?,
        parentId: String?,
        attachment: String,
        mimeType: String?,
        extras: Bundle?,
    ) {
    }

    override fun shareDocument(
        activity: BaseActivity?,
        path: String,
        url: String,
        docId: String,
        title: String,
        attachment: String,
        sessionId: String,
    ) {
    }

    /**
     * Even recordHistory is never invoked, so this call leaves no history entry.
     */
    override fun openWebPage(
        context: Context,
        url: String,
        title: String?,
        showToolbar: Boolean,
        extraArgs: Bundle?,
        forceInternal: Boolean,
        handleFromFrontend: Boolean,
        recordHistory: Callback1<in Context, Unit>?,
    ) {
    }

    override fun bindWebView(webView: WebView?) {
    }
}

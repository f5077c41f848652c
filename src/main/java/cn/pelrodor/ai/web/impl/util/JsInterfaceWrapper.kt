/*
 * Bridges one WebView's page scripts and native code in both directions. Script calls arrive
 * through callNative and are dispatched by name to a JsbMethodHandler; each result is posted back
 * to the WebView as a JsCallbackRunnable. Native calls go through callJs, which queues them per
 * wrapper until flushPendingTask marks the wrapper ready. The companion's maps form a shared
 * registry (wrapper per WebView, ready flag, queued work), so bindWebView must run before the
 * other companion calls find anything.
 */
package cn.pelrodor.ai.web.impl.util

import android.webkit.JavascriptInterface
import android.webkit.WebView
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.scan.impl.ui.JsCallbackRunnable
import com.google.gson.JsonObject
import jsbridge.JsbHandler
import jsbridge.JsbMethodHandler
import jsbridge.JsbResponse
import service.ServiceSequence
import java.lang.ref.WeakReference

class JsInterfaceWrapper {
    /**
     * Once this is null or its WebView is collected, responses are dropped instead of posted.
     */
    var webViewRef: WeakReference<WebView?>? = null
    val handlers = LinkedHashMap<String, JsbMethodHandler>()

    @JavascriptInterface
        fun registerHandler(
            name: String,
            jsCallback: JsbMethodHandler
        ) {
            handlers[name] = jsCallback
        }

    @JavascriptInterface
    fun unregisterHandler(name: String) {
        handlers.remove(name)
    }

    @JavascriptInterface
    fun callNative(methodName: String, params: String, callId: String) {
        try {
            // A missing handler makes !! throw, and that lands in the catch below, as does any
            // exception from handle itself. Both cases answer the same callId with an
            // "ErrNotExist" error response.
            handlers[methodName]!!.handle(params, callId) { resolve ->
                webViewRef?.get()
                    ?.post(JsCallbackRunnable(this, 1, resolve, callId))
            }
        } catch (e: Exception) {
            val errorResponse = JsbResponse.errorResponse(null, "ErrNotExist")
            webViewRef?.get()
                ?.post(JsCallbackRunnable(this, 1, errorResponse, callId))
        }
    }

    // callJs 分发逻辑的具体实现
    fun callJs(
        type: String,
        data: JsonObject,
        onSuccess: ((JsbResponse?) -> Unit)?,
        onError: (() -> Unit)?,
        isMainThread: Boolean
    ) {
        val task = JsCallTask(data, isMainThread, type, this, onSuccess)
        val ready = wrapperReady[this] ?: false
        if (!ready) {
            val previous = pendingTasks[this]
            // Queued tasks are chained so they run in call order: after tasks A then B, the stored
            // Runnable runs A and then B. A wrapper absent from wrapperReady also counts as not
            // ready. onError fires at once on queueing, although the task still runs later.
            pendingTasks[this] = if (previous == null) task else Runnable { previous.run(); task.run() }
            onError?.invoke()
        } else {
            task.run()
        }
    }

    companion object {
        // 存储每个 WebView 对应的 JsInterfaceWrapper，使用 WeakReference 避免内存泄漏
        val wrapperByWebView = LinkedHashMap<WeakReference<WebView?>?, JsInterfaceWrapper?>()

        fun bindWebView(webView: WebView?): JsInterfaceWrapper {
            // 检查是否已存在对应的 JsInterfaceWrapper
            val existingWrapper = wrapperByWebView[findWebViewKey(webView)]
            // A WebView that is already bound gets its existing wrapper back, with no new handlers
            // and no reset of its ready state.
            if (existingWrapper != null) {
                return existingWrapper
            }
            val wrJsInterfaceWrapper = JsInterfaceWrapper()
            val webViewWeak = WeakReference(webView)
            // Handlers read the WebView through webViewWeak, a reference separate from webViewRef,
            // so clearing webViewRef does not change what they see. A later handler with the same
            // name() replaces an earlier one.
            ServiceSequence(JsbHandler::class.java).asSequence().forEach { handler ->
                wrJsInterfaceWrapper.registerHandler(
                    handler.name(),
                    handler.create { webViewWeak.get() }
                )
            }
            wrJsInterfaceWrapper.webViewRef = WeakReference(webView)
            // WeakReference does not override equals, so this key can only be found again by
            // scanning with findWebViewKey.
            wrapperByWebView[wrJsInterfaceWrapper.webViewRef] = wrJsInterfaceWrapper
            // 标记对应 JsInterfaceWrapper 尚未准备
            wrapperReady[wrJsInterfaceWrapper] = false
            return wrJsInterfaceWrapper
        }

        val wrapperReady = LinkedHashMap<JsInterfaceWrapper, Boolean>()

        val pendingTasks = LinkedHashMap<JsInterfaceWrapper, Runnable>()

        // 查找 WebView 对应的键
        fun findWebViewKey(webView: WebView?): WeakReference<WebView?>? {
            if (webView == null) return null
            // Compares each referent with ==. Cleared references never match, and a null WebView
            // returns null.
            for ((key, _) in wrapperByWebView) {
                if (key?.get() == webView) {
                    return key
                }
            }
            return null
        }

    // 针对特定 WebView 的回调执行逻辑
    fun callJs(
        webView: WebView?,
        type: String,
        data: JsonObject,
        onSuccess: ((JsbResponse?) -> Unit),
        isMainThread: Boolean
    ) {
        val webViewKey = findWebViewKey(webView)
        // Does nothing if the WebView was never bound or has been unbound.
        if (webViewKey != null) {
            val wrapper = wrapperByWebView[webViewKey]
            if (wrapper != null) {
                wrapper.callJs(type, data,
                    onSuccess, {}, isMainThread
                )
            }
        }
    }

    // 全局回调执行逻辑
    fun callGlobalJs(
        type: String,
        data: JsonObject,
        onSuccess: ((JsbResponse?) -> Unit)
        , isMainThread: Boolean
    ) {
        // Reaches every registered wrapper; for wrappers not yet ready, the call is queued.
        for ((_, value) in wrapperByWebView) {
            value?.callJs(
                type, data, onSuccess, {}, isMainThread
            )
        }
    }


    // pendingTasks 刷新逻辑
    fun flushPendingTask(webView: WebView?) {
        if (webView == null) return
        // 标记对应 JsInterfaceWrapper 已准备
        val webViewKey = findWebViewKey(webView)
        if (webViewKey != null) {
            val wrapper = wrapperByWebView[webViewKey]
            if (wrapper != null) {
                wrapperReady[wrapper] = true
            }
        }
        (webView.context as? BaseActivity)?.dismissLoading()
        // 执行对应 JsInterfaceWrapper 的挂起任务
        val webViewKey2 = findWebViewKey(webView)
        if (webViewKey2 != null) {
            val wrapper2 = wrapperByWebView[webViewKey2]
            if (wrapper2 != null) {
                val task = pendingTasks[wrapper2]
                // The queue runs after the ready flag is set, so callJs calls made during it
                // execute immediately. The entry is then removed, so it runs only once.
                task?.run()
                pendingTasks.remove(wrapper2)
            }
        }
    }
    }
}

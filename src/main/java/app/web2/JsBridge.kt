package app.web2

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import functions.Callback1
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import java.lang.ref.WeakReference

class JsBridge {
    val handlers = mutableMapOf<String, WebRequestHandler>()

    @JvmField
    var webViewRef: WeakReference<WebView>? = null

    @JavascriptInterface
    fun callNative(methodName: String, params: String, callId: String) {
        try {
            // An unknown method name makes this throw, and the catch reports it as failure code 1
            // "ErrNotExist"; any exception from handleRequest gets the same answer.
            val handlers = handlers[methodName]!!
            handlers.handleData(params, callId) { result -> DispatchingLambda(this, 11, callId).invoke(result) }
        } catch (e: Exception) {
            val result = JsCallResult.JsCallResultFactory.failure(1, null, "ErrNotExist")
            // JavascriptInterface calls arrive off the UI thread, so the reply is posted to the
            // WebView; if the view is gone, no reply is sent.
            webViewRef?.get()?.post(JsReplyTask(this, result, callId))
        }
    }

    @JavascriptInterface
    fun getCaptchaVerifyParam(captchaVerifyParam: String) {
        for (listener in captchaListeners) {
            // Listeners are shared by every bridge, and null entries are skipped.
            listener?.invoke(captchaVerifyParam)
        }
    }

    @JavascriptInterface
    fun registerHandler(name: String, jsCallback: WebRequestHandler) {
        // Registering an existing name replaces its handler.
        this.handlers[name] = jsCallback
    }

    @JavascriptInterface
    fun unregisterHandler(name: String) {
        this.handlers.remove(name)
    }

    companion object {
        val bridgesByView = mutableMapOf<WeakReference<WebView>?, JsBridge>()

        val captchaListeners = ArrayList<Callback1<String, Any?>?>()

        // Per-bridge flag, set to true once its WebView has been detached
        @JvmField
        val readyBridges = mutableMapOf<JsBridge, Boolean>()

        // Tasks run once when the bridge's WebView is detached
        val onDestroyTasks = mutableMapOf<JsBridge, Runnable>()

        /** Keeps [task] for [bridge], after any task already kept, so each one runs in order. */
        fun keepTask(bridge: JsBridge, task: Runnable) {
            onDestroyTasks.merge(bridge, task) { earlier, later -> Runnable { earlier.run(); later.run() } }
        }
    }

    object BridgeFactory {
        fun obtain(view: WebView): JsBridge {

            // Check if a JsBridge is already associated with this WeakReference view
            val existingBridge = bridgesByView[findKey(view)]
            // One bridge per live WebView: a repeat call returns the same bridge and registers no
            // handlers again.
            if (existingBridge != null) {
                return existingBridge
            }

            // Create new JsBridge and populate it with factory-discovered handlers
            val newBridge = JsBridge()
            val weakViewRef = WeakReference(view)
            ServiceRegistry.getInstances(WebBridgeFactory::class.java).forEach { factory ->
                val name = factory.getBridgeName()
                val bridge = factory.provideMethodHandler { weakViewRef.get() }
                // Handlers are registered in registry order, so a later factory with the same name
                // replaces an earlier one.
                newBridge.registerHandler(name, bridge)
            }

            // Store the new bridge with a weak reference to the view
            newBridge.webViewRef = weakViewRef
            bridgesByView[weakViewRef] = newBridge
            // Stays false until detach sets it.
            readyBridges[newBridge] = false // Not detached yet

            return newBridge
        }

        // Helper to find a key in bridgesByView that references the same WebView instance.
        // This is necessary because `containsKey` on a HashMap with a WeakReference key
        // only works if it's the exact same WeakReference object, not just a reference to the same object.
        fun findKey(view: WebView?): WeakReference<WebView>? {
            if (view == null) return null
            for ((key, _) in bridgesByView) {
                // Keys whose WebView has been collected return null and never match.
                if (key?.get() == view) {
                    return key
                }
            }
            return null
        }

        fun detach(view: WebView?) {
            view ?: return
            val existingBridgeKey = findKey(view)
            if (existingBridgeKey != null) {
                bridgesByView[existingBridgeKey]?.let { readyBridges[it] = true }
            }
            val context = view.getContext()
            (context as? BaseActivity)?.dismissLoadingView()

            // Each destroy task runs at most once because it is removed right after running; a
            // view with no bridge or task does nothing.
            val existingKey = findKey(view)
            if (existingKey != null) {
                bridgesByView[existingKey]?.let { bridge ->
                    onDestroyTasks[bridge]?.run()
                    onDestroyTasks.remove(bridge)
                }
            }
        }
    }
}

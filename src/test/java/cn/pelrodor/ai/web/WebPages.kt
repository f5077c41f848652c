package cn.pelrodor.ai.web

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.registry.ServiceRegistry
import appconfig.AccountInfoService
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import app.web2.JsBridge
import android.content.Intent
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.web.impl.ui.WebActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.greenrobot.eventbus.Subscribe
import web.bridge.WebNavigator

/** What the web, share and content tests share: a full-screen web page opened as the app opens it. */
object WebPages {

    /** A plain app screen to start things from (an app BaseActivity, as the app's own screens are). */
    class PageHostActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Forgets activities of earlier tests (the stack is a process-wide object). */
    fun resetStack() {
        ActivityStack.activityStack.clear()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    /** The screens this kit opened in the current test; closeAll() destroys them (call it in @After). */
    private val opened = mutableListOf<ActivityController<*>>()

    fun closeAll() {
        val screens = opened.asReversed().toList()
        opened.clear()
        screens.forEach { it.close() }
        idle()
    }

    /**
     * Runs [block] with app settings handed over as the server's app config hands them
     * (AccountInfoService.update); afterwards the keys it set are dropped again.
     */
    fun withSettings(json: String, block: () -> Unit) {
        ServiceRegistry.firstOf(AccountInfoService::class.java).update(json)
        try {
            block()
        } finally {
            val store = MMKV.mmkvWithID("app_config_repo")
            JSONObject(json).keys().forEach { store.edit().remove(it).commit() }
            ServiceRegistry.instances.remove(AccountInfoService::class.java)
        }
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> {
        val controller = Robolectric.buildActivity(type, intent).setup()
        opened += controller
        idle()
        return controller
    }

    /** Records every event posted on the app's EventBus while registered. */
    class Recorder {
        val events = mutableListOf<Any>()

        @Subscribe
        fun on(event: Any) {
            events += event
        }
    }

    fun host(): PageHostActivity =
        Robolectric.buildActivity(PageHostActivity::class.java).setup().also { opened += it }.get()

    /** Opens the URL through the registry's WebNavigator from a host screen; returns the page screen. */
    fun openWeb(url: String, extras: Bundle? = null): WebActivity {
        val host = host()
        ServiceRegistry.firstOf(WebNavigator::class.java).openInActivity(host, url, "标题", true, extras, false)
        val intent = nextStarted() ?: throw AssertionError("no web page started")
        return start(WebActivity::class.java, intent).get()
    }

    fun webView(activity: Activity): WebView = find(activity.window.decorView) ?: throw AssertionError("no WebView")

    private fun find(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Runs the main looper task by task, collecting every script the app runs in the page. */
    fun drain(web: WebView): List<String> {
        val looper = shadowOf(Looper.getMainLooper())
        val out = mutableListOf<String>()
        var last: String? = shadowOf(web).lastEvaluatedJavascript
        var n = 0
        while (!looper.isIdle && n++ < 2000) {
            looper.runOneTask()
            val now = shadowOf(web).lastEvaluatedJavascript
            if (now != null && now !== last) {
                out += now
                last = now
            }
        }
        return out
    }

    /** Calls a native method as the page does (window.XinLiu.callNative); returns the scripts run since. */
    fun callNative(web: WebView, method: String, params: String, callId: String = "c1"): List<String> {
        val bridge = shadowOf(web).getJavascriptInterface("XinLiu") as JsBridge
        bridge.callNative(method, params, callId)
        return drain(web)
    }

    /** The page's reply to the call with this id, or null when none came. */
    fun reply(scripts: List<String>, callId: String = "c1"): String? =
        scripts.lastOrNull { it.contains("XinLiuCallback(\"$callId\"") }
}

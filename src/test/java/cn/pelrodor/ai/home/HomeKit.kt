package cn.pelrodor.ai.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import app.web2.JsBridge
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import androidx.drawerlayout.widget.DrawerLayout
import org.robolectric.Robolectric
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ui.main.PodcastPlayerListener

/** What the home tests share: opening home as the program does, and an H5 page on the JS bridge. */
object HomeKit {

    /** A page's WebView: records the scripts the app runs in it (replies and calls to the page). */
    class PageWebView(context: Context) : WebView(context) {
        val scripts = mutableListOf<String>()
        override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
            scripts += script
        }
    }

    /** The H5 container the bridge pages live in (a plain app BaseActivity). */
    class PageHostActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /** The activities the running test opened; closeAll (each class's @After) destroys them. */
    private val opened = mutableListOf<ActivityController<*>>()

    fun <T : android.app.Activity> track(controller: ActivityController<T>): ActivityController<T> {
        opened += controller
        return controller
    }

    /** Destroys what the test opened, so their EventBus subscribers don't get later tests' events. */
    fun closeAll() {
        opened.asReversed().forEach { runCatching { it.close() } }
        opened.clear()
        idle()
    }

    /**
     * Lets an animated drawer open or close come to rest: Robolectric draws nothing, so the
     * ViewDragHelper settling (DrawerLayout.computeScroll, run while drawing) is driven here
     * frame by frame on the paused clock, until [done].
     */
    fun settleDrawer(drawer: DrawerLayout, done: () -> Boolean) {
        repeat(120) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawer.computeScroll()
        }
        idle()
        if (!done()) throw AssertionError("drawer did not settle")
    }

    fun app(): Context = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Forgets activities of earlier tests (the stack is a process-wide object). */
    fun resetStack() {
        ActivityStack.activityStack.clear()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    /** Opens home the way the splash screen does: HomeNavigator.onPlayerCreate, then the started intent. */
    fun openHome(args: Bundle? = null): ActivityController<HomeActivity> {
        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onPlayerCreate(app(), args, true)
        val intent = nextStarted() ?: throw AssertionError("home not started")
        return start(HomeActivity::class.java, intent)
    }

    fun <T : android.app.Activity> start(type: Class<T>, intent: Intent): ActivityController<T> {
        val controller = track(Robolectric.buildActivity(type, intent)).setup()
        idle()
        return controller
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun container(home: HomeActivity): HomeContainerFragment =
        home.supportFragmentManager.fragments.filterIsInstance<HomeContainerFragment>().first()

    /** A page host with an attached page WebView (posted replies need an attached view). */
    fun openPage(): Pair<ActivityController<PageHostActivity>, PageWebView> {
        val host = track(Robolectric.buildActivity(PageHostActivity::class.java)).setup()
        val page = PageWebView(host.get())
        host.get().addContentView(page, ViewGroup.LayoutParams(10, 10))
        idle()
        return host to page
    }

    /** Calls a native method as the page does (window.XinLiu.callNative); returns the replies sent back. */
    fun callNative(page: WebView, method: String, params: String): List<String> {
        val view = page as PageWebView
        val before = view.scripts.size
        JsBridge.BridgeFactory.obtain(page).callNative(method, params, "call-1")
        idle()
        return view.scripts.drop(before).filter { it.contains("XinLiuCallback") }
    }
}

/*
 * Checks WebActivity pages and WebDialogFragment panels opened through WebNavigator, and the
 * JsBridge methods a page reaches through window.XinLiu.callNative. Each call goes through
 * WebPages.callNative, which drains the main looper and returns every script evaluated in the
 * WebView. reply then takes the last XinLiuCallback script for the call id, and ok checks that it
 * reports success. A Recorder registered in setUp captures EventBus posts. The static
 * EnableGestureJsbHandler.gestureEnabled flag is reset before and after each test, because it
 * outlives a test.
 */
package cn.pelrodor.ai.web

import androidx.core.os.bundleOf
import app.event.HandleReportEvent
import app.event.JsReadyEvent
import app.event.MyContentRefreshEvent
import app.event.SwitchSwipeGestureEvent
import app.registry.ServiceRegistry
import app.web2.JsBridge
import cn.pelrodor.ai.router.impl.RouterActivity
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.web.WebPages.callNative
import cn.pelrodor.ai.web.WebPages.reply
import cn.pelrodor.ai.web.impl.jsb.EnableGestureJsbHandler
import cn.pelrodor.ai.web.impl.ui.WebActivity
import cn.pelrodor.ai.web.impl.ui.WebDialogFragment
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.bridge.WebNavigator

/** Web pages and the page-facing JS-bridge methods, called as an H5 page calls them. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty event
     * list.
     */
    private val recorder = WebPages.Recorder()
    /**
     * A getter, so each use reads the base URL of the server TestApp started, as in
     * "$base/pages/a".
     */
    private val base get() = TestApp.SERVER.baseUrl()

    @Before
    fun setUp() {
        WebPages.resetStack()
        // gestureEnabled is process-wide state; setting it back to false keeps any test from
        // seeing a value left by another.
        EnableGestureJsbHandler.gestureEnabled = false
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() {
        WebPages.closeAll()
        // Unregistered so a finished test's recorder stops collecting events posted later.
        EventBus.getDefault().unregister(recorder)
        EnableGestureJsbHandler.gestureEnabled = false
    }

    /**
     * The reply is used as the assertion message, so a failing check shows the whole callback
     * script; a null reply fails with "no reply" before the !! is reached.
     */
    private fun ok(reply: String?) {
        assertNotNull("no reply", reply)
        assertTrue(reply, reply!!.contains("\"success\":true"))
    }

    @Test
    fun openInActivityLoadsTheUrlInAWebPage() {
        val page = WebPages.openWeb("$base/pages/about")
        val web = WebPages.webView(page)
        // startsWith lets the page add anything after the path; the URL is also the failure
        // message.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("$base/pages/about"))
        // The page gets the app's bridge under the name its scripts call.
        assertNotNull(shadowOf(web).getJavascriptInterface("XinLiu"))
    }

    @Test
    fun openUrlShowsAPanelThatKeepsOtherSchemesOut() {
        val host = WebPages.host()
        ServiceRegistry.firstOf(WebNavigator::class.java).openUrl(host, "$base/pages/panel", "面板", true, null, null)
        WebPages.idle()
        val panel = TestApp.fragment(host, WebDialogFragment::class.java)
        assertNotNull(panel)
        val web = panel!!.webView!!
        assertEquals("$base/pages/panel", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, request("weixin://dl/business")))
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://www.example.org/a")))
    }

    @Test
    fun aClosedPageOrPanelLeavesNoBridgeBehind() {
        val host = WebPages.host()
        // Opens a full-screen page and then a panel on the same host, so a page bridge and a panel
        // bridge both exist before either is closed.
        ServiceRegistry.firstOf(WebNavigator::class.java).openInActivity(host, "$base/pages/a", "标题", true, null, false)
        val screen = WebPages.start(WebActivity::class.java, WebPages.nextStarted()!!)
        val pageBridge = shadowOf(WebPages.webView(screen.get())).getJavascriptInterface("XinLiu") as JsBridge
        ServiceRegistry.firstOf(WebNavigator::class.java).openUrl(host, "$base/pages/panel", "面板", true, null, null)
        WebPages.idle()
        val panel = TestApp.fragment(host, WebDialogFragment::class.java)!!
        val panelBridge = shadowOf(panel.webView!!).getJavascriptInterface("XinLiu") as JsBridge
        screen.close()
        panel.dismiss()
        WebPages.idle()
        // An event sent after the page is gone is not kept for it.
        ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("refreshPage", JsonObject(), null, false)
        for (bridge in listOf(pageBridge, panelBridge)) {
            // bridgesByView holds bridges as values, while readyBridges and onDestroyTasks are
            // keyed by bridge; all three must drop both bridges.
            assertFalse(JsBridge.bridgesByView.containsValue(bridge))
            assertFalse(JsBridge.readyBridges.containsKey(bridge))
            assertFalse(JsBridge.onDestroyTasks.containsKey(bridge))
        }
    }

    @Test
    fun aLinkOutsideTheAppOpensInAPanel() {
        val page = WebPages.openWeb("$base/pages/list")
        val web = WebPages.webView(page)
        val client = shadowOf(web).webViewClient
        // A link to a host other than the server's is taken over and shown in a WebDialogFragment
        // on the same activity, under key_url.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://other.example.org/x")))
        WebPages.idle()
        val panel = TestApp.fragment(page, WebDialogFragment::class.java)
        assertNotNull("outside link not shown in a panel", panel)
        assertEquals("https://other.example.org/x", panel!!.requireArguments().getString("key_url"))
    }

    @Test
    fun anUnknownMethodIsAnsweredErrNotExist() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/a"))
        // A method name the bridge does not know still gets a reply, a failure carrying
        // ErrNotExist.
        val r = reply(callNative(web, "noSuchMethod", "{}"))
        assertNotNull(r)
        assertTrue(r, r!!.contains("\"success\":false") && r.contains("ErrNotExist"))
    }

    @Test
    fun gestureEnableSendsBackToThePage() {
        // h5HandleBackPress is passed as an extra to the page, and gestureEnable is then switched
        // on through the bridge.
        val page = WebPages.openWeb("$base/pages/a", bundleOf("h5HandleBackPress" to true))
        val web = WebPages.webView(page)
        // The call id "r" is given to both callNative and reply, because reply otherwise looks for
        // the default "c1".
        ok(reply(callNative(web, "onJSReady", "{}", "r"), "r"))
        ok(reply(callNative(web, "gestureEnable", """{"enable":true}""")))
        // With both set, a back press is handed to the page as a goBackPage script and the
        // activity is not finishing; drain collects the scripts the press posts.
        page.onBackPressed()
        val scripts = WebPages.drain(web)
        assertTrue(scripts.toString(), scripts.any { it.contains("goBackPage") })
        assertFalse(page.isFinishing)
    }

    @Test
    fun navigatePageOpensBlankOrLoadsInPlace() {
        val page = WebPages.openWeb("$base/pages/a")
        val web = WebPages.webView(page)
        // target blank starts a new WebActivity whose key_arguments url is the given URL; target
        // self loads in the same WebView instead.
        ok(reply(callNative(web, "navigatePage", """{"url":"$base/pages/b","target":"blank"}""")))
        val next = WebPages.nextStarted()
        assertEquals(WebActivity::class.java.name, next!!.component!!.className)
        assertEquals("$base/pages/b", next.getBundleExtra("key_arguments")!!.getString("url"))
        ok(reply(callNative(web, "navigatePage", """{"url":"$base/pages/c","target":"self"}""")))
        assertEquals("$base/pages/c", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun onJsReadyRunsTheQueuedEventAndPostsReady() {
        val page = WebPages.openWeb("$base/pages/a")
        val web = WebPages.webView(page)
        // Sent before the page has called onJSReady, the event is held back: draining finds no
        // refreshPage script.
        ServiceRegistry.firstOf(WebNavigator::class.java)
            .sendJsEvent("refreshPage", JsonObject().apply { addProperty("k", "v") }, null, false)
        assertTrue(WebPages.drain(web).none { it.contains("refreshPage") })
        // onJSReady releases the held event as XinLiuEvent("refreshPage", …) with the {"k":"v"}
        // payload, beside the call's own reply, and posts a JsReadyEvent carrying the page's type.
        val scripts = callNative(web, "onJSReady", """{"type":"home"}""")
        ok(reply(scripts))
        assertTrue(scripts.toString(), scripts.any { it.contains("XinLiuEvent(\"refreshPage\"") && it.contains("\"k\":\"v\"") })
        assertTrue(recorder.events.contains(JsReadyEvent("home")))
    }

    @Test
    fun onJsReadyRunsEveryQueuedEvent() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/a"))
        // Two events are held before ready; the checks require both to be delivered, not only the
        // last one.
        ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("refreshPage", JsonObject(), null, false)
        ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("iFlowLogout", JsonObject(), null, false)
        val scripts = callNative(web, "onJSReady", """{"type":"home"}""")
        assertTrue(scripts.toString(), scripts.any { it.contains("XinLiuEvent(\"refreshPage\"") })
        assertTrue(scripts.toString(), scripts.any { it.contains("XinLiuEvent(\"iFlowLogout\"") })
    }

    @Test
    fun openPageOpensFullScreenPanelOrAppLink() {
        val page = WebPages.openWeb("$base/pages/a")
        val web = WebPages.webView(page)
        // fullScreen starts a new WebActivity; its data string arrives in the extras bundle as
        // webviewParams.
        ok(reply(callNative(web, "openPage", """{"url":"$base/pages/full","target":"fullScreen","title":"全屏","data":"d1"}""")))
        val full = WebPages.nextStarted()!!
        assertEquals(WebActivity::class.java.name, full.component!!.className)
        val args = full.getBundleExtra("key_arguments")!!
        assertEquals("$base/pages/full", args.getString("url"))
        assertEquals("d1", args.getBundle("extras")!!.getString("webviewParams"))

        // target panel shows a WebDialogFragment on the calling page's activity, with the URL
        // under key_url.
        ok(reply(callNative(web, "openPage", """{"url":"$base/pages/panel","target":"panel"}""")))
        assertEquals("$base/pages/panel", TestApp.fragment(page, WebDialogFragment::class.java)!!.requireArguments().getString("key_url"))

        ok(reply(callNative(web, "openPage", """{"url":"iflow://launch?tab=spaces"}""")))
        val link = WebPages.nextStarted()!!
        assertEquals(RouterActivity::class.java.name, link.component!!.className)
        assertEquals("iflow://launch?tab=spaces", link.getBundleExtra("bundle_key")!!.getString("schema_key"))
    }

    @Test
    fun openPageWithoutDataIsAnsweredAsAFailure() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/a"))
        // An empty params string, not "{}", is answered with a failure rather than no reply.
        val r = reply(callNative(web, "openPage", ""))
        assertNotNull(r)
        assertTrue(r, r!!.contains("\"success\":false"))
    }

    @Test
    fun switchSwipeGesturePostsTheSwitch() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/a"))
        ok(reply(callNative(web, "switchSwipeGesture", """{"enable":true}""")))
        // contains compares with equals, so these checks need the event types to compare by value.
        assertTrue(recorder.events.contains(SwitchSwipeGestureEvent(true)))
    }

    @Test
    fun closePageFinishesTheWebScreen() {
        val page = WebPages.openWeb("$base/pages/a")
        val web = WebPages.webView(page)
        ok(reply(callNative(web, "closePage", "{}")))
        assertTrue(page.isFinishing)
    }

    @Test
    fun initIsNeverAnswered() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/a"))
        // init gets no callback at all, so no XinLiuCallback script with "c1" appears and reply
        // returns null.
        assertNull(reply(callNative(web, "init", "{}")))
    }

    @Test
    fun updateStatusBarColorIsAnswered() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/a"))
        ok(reply(callNative(web, "updateStatusBarColor", """{"color":"#FFFFFF"}""")))
    }

    @Test
    fun onHandleReportRefreshesTheRightListAndPostsTheReport() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/a"))
        // type 0 with action 1 and docId d9 posts a refresh for one list name and
        // HandleReportEvent(0, 1, "d9"). type 1 refreshes the other list, and a missing docId
        // reaches the event as "".
        ok(reply(callNative(web, "onHandleReport", """{"type":0,"action":1,"docId":"d9"}""")))
        assertTrue(recorder.events.contains(MyContentRefreshEvent("赞过")))
        assertTrue(recorder.events.contains(HandleReportEvent(0, 1, "d9")))
        ok(reply(callNative(web, "onHandleReport", """{"type":1,"action":0}""", "c2"), "c2"))
        assertTrue(recorder.events.contains(MyContentRefreshEvent("收藏")))
        assertTrue(recorder.events.contains(HandleReportEvent(1, 0, "")))
        // Not JSON: answered as a failure, nothing posted.
        val before = recorder.events.size
        // Text that is not JSON is answered with a failure, and the event count must stay as it
        // was before the call.
        val bad = reply(callNative(web, "onHandleReport", "not json", "c3"), "c3")
        assertTrue(bad, bad!!.contains("\"success\":false"))
        assertEquals(before, recorder.events.size)
    }

    /**
     * Unlike the request in WebDocumentTest, this one is a main-frame request with a gesture, as a
     * tapped link reaches shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}

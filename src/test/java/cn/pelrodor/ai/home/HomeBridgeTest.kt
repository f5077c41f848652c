/*
 * Drives the home JS-bridge methods through HomeKit.callNative on a page WebView inside a test
 * host activity, and checks what each call produces: the reply script sent back to the page,
 * EventBus posts caught by the Recorder, and intents queued as the next started activity. Before
 * each test, setUp clears the process-wide activity stack and leftover started intents, then
 * registers the Recorder; tearDown unregisters it and destroys the opened activities. Each test
 * opens a fresh page and reads results right after the call, because callNative idles the main
 * looper before it returns.
 */
package cn.pelrodor.ai.home

import android.Manifest
import app.event.ChatStatusEvent
import app.event.GetInfoToAnswersCBEvent
import cn.pelrodor.ai.chat.impl.videocall.VideoCallActivity
import cn.pelrodor.ai.home.HomeKit.callNative
import cn.pelrodor.ai.home.HomeKit.nextStarted
import cn.pelrodor.ai.home.HomeKit.openPage
import cn.pelrodor.ai.home.impl.ui.CodeActivity
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import cn.pelrodor.ai.home.impl.ui.podcast.PlayPodcastEvent
import cn.pelrodor.ai.testing.TestApp
import homeevents.GoHomeEvent
import inputbar.InputBarVisibilityEvent
import inputevents.InputTextEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home JS-bridge methods, called as the H5 page calls them (window.XinLiu.callNative). */
@RunWith(RobolectricTestRunner::class)
class HomeBridgeTest {
    /**
     * Subscribes to Any, so EventBus hands it posts of every event type; the list keeps them in
     * arrival order for the whole test.
     */
    class Recorder {
        val events = mutableListOf<Any>()

        @Subscribe
        fun on(event: Any) {
            events += event
        }
    }

    private val recorder = Recorder()

    @Before
    fun setUp() {
        // Cleared before anything opens, so nextStarted cannot return an intent that an earlier
        // test started.
        HomeKit.resetStack()
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() {
        // Unregistering stops this test's list from growing with events posted while activities
        // close or in later tests.
        EventBus.getDefault().unregister(recorder)
        HomeKit.closeAll()
    }

    /**
     * Passes only when the call sent back exactly one reply that carries "success":true; the whole
     * reply list is the failure message, so a missing or doubled reply shows what was sent.
     */
    private fun ok(replies: List<String>) {
        assertEquals(replies.toString(), 1, replies.size)
        assertTrue(replies[0], replies[0].contains("\"success\":true"))
    }

    @Test
    fun getInfoToAnswersCbPostsTheSession() {
        val (_, page) = openPage()
        ok(callNative(page, "getInfoToAnswersCB", """{"sessionId":"sess-7"}"""))
        assertTrue(recorder.events.contains(GetInfoToAnswersCBEvent("sess-7")))
        // An empty session is refused and posts nothing.
        val refused = callNative(page, "getInfoToAnswersCB", """{"sessionId":""}""")
        // An empty sessionId still gets a reply, but that reply reports failure.
        assertTrue(refused.single().contains("\"success\":false"))
        // The count stays at one, so the refused call posted no second event.
        assertEquals(1, recorder.events.filterIsInstance<GetInfoToAnswersCBEvent>().size)
    }

    @Test
    fun chatStatusAnswersOnceAndPostsTheStatus() {
        val (_, page) = openPage()
        ok(callNative(page, "chatStatus", """{"status":"loading"}"""))
        assertTrue(recorder.events.contains(ChatStatusEvent("loading")))
    }

    @Test
    fun setInputBarVisibilityPostsTheFlag() {
        val (_, page) = openPage()
        ok(callNative(page, "setInputBarVisibility", """{"isVisible":false}"""))
        // Checking last() ties each assertion to the post made by the call just before it.
        assertEquals(InputBarVisibilityEvent(false), recorder.events.last())
        ok(callNative(page, "setInputBarVisibility", """{"isVisible":true}"""))
        assertEquals(InputBarVisibilityEvent(true), recorder.events.last())
    }

    @Test
    fun setInputTextPostsTextAndFiles() {
        val (_, page) = openPage()
        ok(callNative(page, "setInputText",
            """{"text":"总结这篇文章","files":[{"fileName":"a.pdf","fileType":"pdf","fileSize":1024,"fileId":"f1","ossPath":"u/a.pdf"}]}"""))
        // single() fails if the call posted no InputTextEvent or more than one.
        val event = recorder.events.filterIsInstance<InputTextEvent>().single()
        assertEquals("总结这篇文章", event.content.text)
        // The one file entry in the params is expected to arrive as one file; files is nullable,
        // and !! fails the test if it is null.
        assertEquals(1, event.content.files!!.size)
    }

    @Test
    fun chatInterruptedAnswersSuccess() {
        val (_, page) = openPage()
        // Only the reply is checked here; no event or started activity is asserted.
        ok(callNative(page, "chatInterrupted", "{}"))
    }

    @Test
    fun playPodcastsPostsTheChat() {
        val (_, page) = openPage()
        ok(callNative(page, "playPodcasts", """{"chatId":"chat-3"}"""))
        assertTrue(recorder.events.contains(PlayPodcastEvent("chat-3")))
    }

    @Test
    fun chooseTabOpensHomeOnTheTab() {
        val (_, page) = openPage()
        ok(callNative(page, "chooseTab", """{"name":"mine"}"""))
        // nextStarted takes the first intent queued on the shadow application; null means nothing
        // was started, and !! then fails the test.
        val intent = nextStarted()!!
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        // The tab name from the params arrives unchanged as the key_tab_name extra.
        assertEquals("mine", intent.getStringExtra("key_tab_name"))
    }

    @Test
    fun goBackHomePostsAndOpensHome() {
        val (_, page) = openPage()
        ok(callNative(page, "goBackHome", """{"type":0}"""))
        // One call is expected to both post GoHomeEvent(true) and start HomeActivity, and both are
        // checked.
        assertTrue(recorder.events.contains(GoHomeEvent(true)))
        val intent = nextStarted()!!
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("key_go_home", false))
    }

    @Test
    fun openDrawerOpensHomeWithTheDrawer() {
        val (_, page) = openPage()
        ok(callNative(page, "openDrawer", "{}"))
        val intent = nextStarted()!!
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("key_open_drawer", false))
    }

    @Test
    fun openAppBuilderOpensTheCodeScreen() {
        val (_, page) = openPage()
        ok(callNative(page, "openAppBuilder", "{}"))
        val intent = nextStarted()!!
        assertEquals(CodeActivity::class.java.name, intent.component!!.className)
        // codeType travels inside the key_arguments bundle, not as a top-level extra.
        assertEquals("appBuilder", intent.getBundleExtra("key_arguments")!!.getString("codeType"))
    }

    @Test
    fun openVoiceCallStartsAnAudioCall() {
        // RECORD_AUDIO is granted on the shadow application before the call; with it granted, the
        // call is expected to start the call screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, page) = openPage()
        // The reply is not checked here, only the started intent.
        callNative(page, "openVoiceCall", """{"type":"audio"}""")
        val intent = nextStarted()!!
        assertEquals(VideoCallActivity::class.java.name, intent.component!!.className)
        // The "audio" request should arrive as keyType 0; the -1 default makes a missing extra
        // fail the assertion.
        assertEquals(0, intent.getIntExtra("keyType", -1))
    }
}

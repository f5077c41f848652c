package cn.pelrodor.ai.home

import android.Manifest
import app.registry.ServiceRegistry
import app.rtc.RtcEngineManager
import attachment.AttachmentActions
import cn.pelrodor.ai.chat.impl.videocall.VideoCallActivity
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment
import cn.pelrodor.ai.home.HomeKit.nextStarted
import cn.pelrodor.ai.testing.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The AI voice/video call screen, started the way the chat starts it. */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest {
    @Before
    fun setUp() {
        HomeKit.resetStack()
    }

    @After
    fun tearDown() {
        HomeKit.closeAll()
    }

    private fun startCall(type: Int): VideoCallActivity {
        val host = HomeKit.track(Robolectric.buildActivity(HomeKit.PageHostActivity::class.java)).setup().get()
        ServiceRegistry.firstOf(AttachmentActions::class.java).startVideoCallWithPermissions(host, type)
        val intent = nextStarted()!!
        assertEquals(type, intent.getIntExtra("keyType", -1))
        return HomeKit.start(VideoCallActivity::class.java, intent).get()
    }

    @Test
    fun memberVideoCallIsAllowedAndBackHangsUp() {
        val uid = TestApp.login("13800000210")
        TestApp.SERVER.makeMember(uid)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val call = startCall(1)
        val fragment = call.supportFragmentManager.fragments.filterIsInstance<VideoCallFragment>().single()
        TestApp.waitUntil { fragment.getSharedViewModel().isVideo.value == true }
        // The room the server made is the channel the RTC engine joins, as this user.
        val engine = RtcEngineManager.Holder.getInstance().engine
        // (A channel left from an earlier closed call may still be there until this one joins.)
        TestApp.waitUntil { TestApp.SERVER.lastRoomChannel(uid) != null && engine.channelId == TestApp.SERVER.lastRoomChannel(uid) }
        assertEquals(uid, engine.userId)
        call.onBackPressed()
        HomeKit.idle()
        assertTrue(call.isFinishing)
    }

    // a video call without the camera closes at once.
    @Test
    fun videoCallWithoutCameraCloses() {
        TestApp.login("13800000211")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val host = HomeKit.track(Robolectric.buildActivity(HomeKit.PageHostActivity::class.java)).setup().get()
        // The launcher asks for the camera first; with it denied nothing starts, so open the screen directly.
        val intent = android.content.Intent(host, VideoCallActivity::class.java).putExtra("keyType", 1)
        val call = HomeKit.start(VideoCallActivity::class.java, intent).get()
        assertTrue(call.isFinishing)
    }
}

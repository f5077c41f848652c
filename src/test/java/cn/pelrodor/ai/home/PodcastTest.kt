package cn.pelrodor.ai.home

import android.provider.Settings
import app.media.MediaPlayerManager
import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.player.MediaData
import cn.pelrodor.ai.home.HomeKit.openHome
import cn.pelrodor.ai.home.api.podcast.PlaybackSpeed
import cn.pelrodor.ai.home.impl.ui.podcast.PlayPodcastEvent
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastRepository
import cn.pelrodor.ai.testing.TestApp
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import com.google.android.exoplayer2.Player
import android.view.View
import ui.floating.FloatWindowManager
import cn.pelrodor.ai.home.impl.R as HomeR
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings
import ui.main.PodcastPlayerListener

/** The podcast of a chat, played in home's floating ball, and the audio engine under it. */
@RunWith(RobolectricTestRunner::class)
class PodcastTest {
    @Before
    fun setUp() {
        HomeKit.resetStack()
        MediaPlayerManager.currentMedia = null
    }

    @After
    fun tearDown() {
        HomeKit.closeAll()
        // The floating window and the player are process-wide: take the window away, empty the player.
        FloatWindowManager.dismiss(null, true)
        MediaPlayerManager.clearPlaylist()
    }

    @Test
    fun playPodcastGeneratesThenPlaysIt() {
        TestApp.login("13800000205")
        ShadowSettings.setCanDrawOverlays(true)
        openHome()
        EventBus.getDefault().post(PlayPodcastEvent("chat-p25"))
        // The podcast does not exist yet: it is submitted, polled until it has audio, then played.
        TestApp.waitUntil { MediaPlayerManager.currentMedia != null }
        assertTrue(MediaPlayerManager.currentMedia!!.mediaUrl.contains("podcast.wav"))
        // The chosen speed is kept.
        val navigator = ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
        navigator.setPlaybackSpeed(PlaybackSpeed.SPEED_1_5)
        assertEquals(PlaybackSpeed.SPEED_1_5, navigator.getPlaybackSpeed())
    }

    class Listener : MediaPlayerManager.PlaybackListener {
        var started = 0
        var stopped = 0
        override fun onPlaybackStarted() {
            started++
        }

        override fun onPlaybackStopped() {
            stopped++
        }
    }

    @Test
    fun playerPlaysPausesAndStops() {
        TestApp.login("13800000206")
        PodcastRepository.submitPodcast("chat-p26")
        var url: String? = null
        TestApp.waitUntil {
            url = PodcastRepository.fetchPodcastView("chat-p26")?.data?.url
            url != null
        }
        val listener = Listener()
        MediaPlayerManager.listeners.add(listener)
        try {
            // The podcast reaches the player, which is asked to play it (no audio output here, so
            // the player never gets READY: what is checked is what the engine hands the player).
            MediaPlayerManager.play(MediaData("p26", url!!))
            val player = MediaPlayerManager.player
            assertEquals(url, MediaPlayerManager.currentMedia!!.mediaUrl)
            assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
            assertNotEquals(Player.STATE_IDLE, player.playbackState)
            assertTrue(player.playWhenReady)
            // Pause holds the podcast.
            MediaPlayerManager.pausePlayback()
            assertFalse(player.playWhenReady)
            assertEquals(url, MediaPlayerManager.currentMedia!!.mediaUrl)
            assertEquals(0, listener.stopped)
            // Playing again ends the current item first (listeners are told), then loads anew.
            MediaPlayerManager.play(MediaData("p26", url!!))
            assertEquals(1, listener.stopped)
            assertTrue(player.playWhenReady)
            MediaPlayerManager.stopPlayback()
            assertEquals(2, listener.stopped)
            assertNull(MediaPlayerManager.currentMedia)
        } finally {
            MediaPlayerManager.listeners.remove(listener)
        }
    }

    @Test
    fun podcastBallShowsInTheFloatingWindow() {
        TestApp.login("13800000207")
        ShadowSettings.setCanDrawOverlays(true)
        openHome()
        EventBus.getDefault().post(PlayPodcastEvent("chat-p901"))
        TestApp.waitUntil { MediaPlayerManager.currentMedia != null }
        // The ball is the floating window's layout, over other apps.
        val window = FloatWindowManager.findWindow(null)!!
        assertTrue(window.content!!.isAttachedToWindow)
        assertEquals(android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, window.params.type)
        val close = window.floatingView!!.findViewById<View>(HomeR.id.closeFloatingViewIv)
        assertEquals(View.VISIBLE, close.visibility)
        // Its close button (bound by PodcastDelegate) ends the podcast and silences the player.
        close.performClick()
        HomeKit.idle()
        assertNull(MediaPlayerManager.currentMedia)
        assertEquals(com.google.android.exoplayer2.Player.STATE_IDLE, MediaPlayerManager.player.playbackState)
    }
}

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowSettings
import ui.main.PodcastPlayerListener

/** The podcast of a chat, played in home's floating ball, and the audio engine under it. */
@RunWith(HomeRunner::class)
class PodcastTest {
    companion object {
        init {
            TestApp.server()
        }
    }

    @Before
    fun setUp() {
        HomeKit.resetStack()
        MediaPlayerManager.currentMedia = null
    }

    // P2.25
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

}

/*
 * Wraps one shared ExoPlayer that streams a single progressive HTTP media item at a time and
 * reports starts and stops to registered listeners. play replaces whatever is current. The
 * player's state callbacks request audio focus when playback is ready and call stopPlayback on end
 * or error. stopPlayback and pausePlayback give focus back through AudioFocusHelper. currentMedia
 * names the item in use from the start of play until a stop or clear.
 */
package app.media

import android.media.AudioManager
import android.os.Build
import app.core.AppHolder
import cn.pelrodor.ai.common.player.MediaData
import cn.pelrodor.ai.common.player.PlayerState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

object MediaPlayerManager {

    interface PlaybackListener {
        fun onPlaybackStarted()
        fun onPlaybackStopped()
    }

    val listeners = mutableListOf<PlaybackListener>()
    val appContext by lazy {
        AppHolder.getInstance().applicationContext
    }
    /**
     * Because init touches player, the ExoPlayer is built as soon as this object is first used;
     * ExoPlayer takes the building thread's looper, or the main looper if that thread has none, as
     * the thread it must be called from.
     */
    private val playerHolder = lazy {
        ExoPlayer.Builder(appContext).build()
    }
    val player by playerHolder
    val mediaSourceFactory = lazy {
        ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory())
    }
    var currentMedia: MediaData? = null

    /**
     * Only START and STOP reach listeners; the LOADING state sent by play is dropped here.
     */
    fun notifyListeners(state: PlayerState) {
        listeners.forEach {
            if (state == PlayerState.START) {
                it.onPlaybackStarted()
            }
            if (state == PlayerState.STOP) {
                it.onPlaybackStopped()
            }
        }
    }

    init {
        player.addListener(
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        // STATE_READY can be reached again after buffering, so START may be sent
                        // more than once for one item.
                        Player.STATE_READY -> {
                            AudioFocusHelper.requestFocus()
                            notifyListeners(PlayerState.START)
                        }
                        Player.STATE_ENDED -> {
                            stopPlayback()
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    stopPlayback()
                }
            },
        )
    }

    /**
     * Gives up focus and pauses but keeps currentMedia, so a later play sees it and stops the
     * paused item first.
     */
    fun pausePlayback() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (AudioFocusHelper.focusRequest != null) {
                (AudioFocusHelper.audioManager as AudioManager).abandonAudioFocusRequest(AudioFocusHelper.focusRequest)
            }
        } else {
            (AudioFocusHelper.audioManager as AudioManager).abandonAudioFocus(AudioFocusHelper.focusListener)
        }
        player.pause()
    }

    /**
     * Unlike stopPlayback, this sends no STOP to listeners and leaves audio focus as it was.
     */
    fun clearPlaylist() {
        player.stop()
        player.clearMediaItems()
        currentMedia = null
    }

    /**
     * Does not stop the player itself; it runs after the player has ended or failed, or after play
     * has already stopped it.
     */
    fun stopPlayback() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (AudioFocusHelper.focusRequest != null) {
                (AudioFocusHelper.audioManager as AudioManager).abandonAudioFocusRequest(AudioFocusHelper.focusRequest)
            }
        } else {
            (AudioFocusHelper.audioManager as AudioManager).abandonAudioFocus(AudioFocusHelper.focusListener)
        }
        notifyListeners(PlayerState.STOP)
        currentMedia = null
    }

    fun play(data: MediaData) {
        // An empty URL returns at once and leaves current playback untouched.
        if (data.mediaUrl.isEmpty()) {
            return
        }
        if (player.isPlaying || currentMedia != null) {
            player.stop()
            stopPlayback()
        }

        // currentMedia is set before loading, so it names the new item even if a later step
        // throws; runCatching swallows such exceptions, while errors during playback arrive
        // through onPlayerError.
        runCatching {
            currentMedia = data
            notifyListeners(PlayerState.LOADING)
            val mediaSource = mediaSourceFactory.value.createMediaSource(MediaItem.fromUri(data.mediaUrl))
            player.setMediaSource(mediaSource)
            player.prepare()
            player.play()
        }.getOrNull()
    }
}

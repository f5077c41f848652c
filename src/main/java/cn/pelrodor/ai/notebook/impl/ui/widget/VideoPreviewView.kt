/*
 * Plays a looping video preview on a TextureView, with a play overlay icon and a lazily created
 * ExoPlayer. setVideoUrl builds the player for the first non-empty URL and prepares the media
 * paused; a null or empty URL releases the player. Tapping toggles playback, and updatePlayOverlay
 * hides the icon only while the player is playing. After bindLifecycle, the lifecycle's ON_DESTROY
 * releases the player; without it, detaching from the window does.
 */
package cn.pelrodor.ai.notebook.impl.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.pelrodor.ai.notebook.impl.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import app.notebook.video.VideoPreviewPlayerListener

/**
 * 视频预览使用的轻量播放视图
 */
internal class VideoPreviewView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet), LifecycleEventObserver {

    companion object {
        const val DEFAULT_PLAYER_FLAGS = 0
    }

    /**
     * Null until setVideoUrl gets a non-empty URL, and reset to null after every release so the
     * next URL builds a fresh player.
     */
    internal var player: ExoPlayer? = null

    /**
     * Non-null means release is left to the bound lifecycle; onDetachedFromWindow checks this.
     */
    private var lifecycle: Lifecycle? = null

    /**
     * Last URL given to setVideoUrl, used to skip reloading the same one; cleared on detach so a
     * reattached view reloads it.
     */
    private var videoUrl: String? = null

    private val textureView: TextureView
    private val playOverlayView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.nb_view_video_preview, this, true)
        textureView = findViewById(R.id.videoTexture)
        playOverlayView = findViewById(R.id.videoPlayOverlay)

        // Tapping the view toggles playback
        setOnClickListener {
            val current = player ?: return@setOnClickListener
            // Reads isPlaying rather than playWhenReady, so a tap while buffering counts as paused
            // and requests play.
            current.playWhenReady = !current.isPlaying
            updatePlayOverlay()
        }

        updatePlayOverlay()
    }

    /** Follows the owner's lifecycle (pause, resume, release) through onStateChanged. */
    fun bindLifecycle(owner: LifecycleOwner) {
        lifecycle = owner.lifecycle
        owner.lifecycle.addObserver(this)
    }

    fun updatePlayOverlay() {
        val isPlay = player?.isPlaying == true
        playOverlayView.visibility = if (isPlay) View.GONE else View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With a bound lifecycle, the player outlives detaching and is released on ON_DESTROY
        // instead.
        if (lifecycle == null) {
            player?.release()
            player = null
            videoUrl = null
            updatePlayOverlay()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                // Pauses without releasing; nothing resumes playback on a later start.
                player?.playWhenReady = false
            }
            Lifecycle.Event.ON_DESTROY -> {
                player?.release()
                player = null
                updatePlayOverlay()
                lifecycle?.removeObserver(this)
                lifecycle = null
            }
            else -> {
            }
        }
    }

    fun setVideoUrl(url: String?) {
        // Equal values, including null twice, return early, so calling with "a" twice prepares
        // only once.
        if (url == videoUrl) {
            return
        }
        videoUrl = url
        if (!url.isNullOrEmpty()) {
            // Reuses the existing player; setMediaItem replaces its current item.
            val current = player ?: run {
                val newPlayer = ExoPlayer.Builder(context)
                    .build()
                newPlayer.setVideoTextureView(textureView)
                // Loops the single item.
                newPlayer.repeatMode = Player.REPEAT_MODE_ONE
                newPlayer.addListener(
                    VideoPreviewPlayerListener(this)
                )
                player = newPlayer
                newPlayer
            }
            current.setMediaItem(
                MediaItem.fromUri(Uri.parse(url))
            )
            current.prepare()
            // Prepared but paused, so the overlay shows until the user taps.
            current.playWhenReady = false
            updatePlayOverlay()
            return
        }

        // Null or empty URL: release the player and show the overlay.
        player?.release()
        player = null
        updatePlayOverlay()
    }
}

/*
 * Pushes video size and readiness changes from [player] into [activity]. A size change updates
 * activity.aspectRatio and relays out the video. Reaching the ready state refreshes durationMs,
 * the time labels and the large caption.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import cn.pelrodor.ai.notebook.impl.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.ExoPlayer

/** Keeps the video aspect ratio and the duration labels in sync with the player. */
class VideoPlayerListener(
    val player: ExoPlayer,
    val activity: VideoPlayerActivity,
) : Player.Listener {

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        if (videoSize.width <= 0 || videoSize.height <= 0) return
        // Non-square pixels scale the width: 1920x1080 with ratio 1.0 gives about 1.778, and a
        // non-positive ratio falls back to plain width/height.
        val effectiveRatio = if (videoSize.pixelWidthHeightRatio <= 0f) {
            videoSize.width.toFloat() / videoSize.height
        } else {
            (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height
        }
        // The 0.01 tolerance skips relayout for negligible ratio changes.
        if (Math.abs(effectiveRatio - activity.aspectRatio) > 0.01f) {
            activity.aspectRatio = effectiveRatio
            activity.updateVideoLayout()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            val dur = player.duration
            // A non-positive duration leaves the previous durationMs in place.
            if (dur > 0) activity.durationMs = dur
            activity.updateTimeLabels(player.currentPosition.coerceAtLeast(0L))
            // The duration is cut to whole seconds, so 125900 ms is formatted from 125.
            val d = VideoPlayerActivity.formatTime((activity.durationMs / 1000).toInt())
            activity.binding.trackNameLarge.text =
                activity.getString(R.string.nb_video_meta_generated, d)
        }
    }
}

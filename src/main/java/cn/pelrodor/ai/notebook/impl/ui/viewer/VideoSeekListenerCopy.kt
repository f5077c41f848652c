/*
 * Moves playback in step with user drags on the video seek bar, mapping progress to a millisecond
 * position proportional to activity.durationMs. Progress changes not made by the user are ignored.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.widget.SeekBar

/**
 * OnSeekBarChangeListener for the video seek bar.
 */
class VideoSeekListenerCopy(val activity: VideoPlayerActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Progress counts thousandths of the duration, so 500 with durationMs 90000 targets
            // 45000 ms; with a null player the seek is skipped, but the labels still update.
            val target = progress.toLong() * activity.durationMs / 1000
            activity.player?.seekTo(target)
            activity.updateTimeLabels(target)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/*
 * Seeks the activity's player while the user drags the seek bar, treating progress as thousandths
 * of activity.durationMs and refreshing the time labels at once.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.widget.SeekBar

/** SeekBar.OnSeekBarChangeListener */
class VideoSeekListener(val activity: VideoPlayerActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Widening to Long before multiplying avoids Int overflow; progress 250 with
            // durationMs 200000 seeks to 50000 ms.
            val target = progress.toLong() * activity.durationMs / 1000
            activity.player?.seekTo(target)
            activity.updateTimeLabels(target)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

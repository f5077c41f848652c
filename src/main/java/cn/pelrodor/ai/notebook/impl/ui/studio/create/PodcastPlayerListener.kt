/*
 * Stops the voice sheet's preview when the player reports that playback has ended.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import com.google.android.exoplayer2.Player

class PodcastPlayerListener(private val sheet: PodcastVoicePickerSheet) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // 4：播放结束
        if (state == 4) sheet.stopPreview()
    }
}

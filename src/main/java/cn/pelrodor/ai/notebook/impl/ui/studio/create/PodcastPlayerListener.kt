package cn.pelrodor.ai.notebook.impl.ui.studio.create

import com.google.android.exoplayer2.v0_2

class PodcastPlayerListener(private val sheet: PodcastVoicePickerSheet) : v0_2.b_2 {
    /**
     * stopPreview clears playingVoice and redraws, so the wave icon reverts to a play icon.
     */
    override fun j(state: Int) {
        // 4：播放结束
        if (state == 4) sheet.stopPreview()
    }
}

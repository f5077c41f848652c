package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.view.View
import com.google.android.exoplayer2.k0_2
import com.google.android.exoplayer2.t_2

class PodcastVoiceItemClickListener2 (
    private val skipPlayback: Boolean,
    private val sheet: PodcastVoicePickerSheet,
    private val voiceItem: PodcastVoicePickerSheet.VoiceItem,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (skipPlayback) return
        // Items without audioUrl do nothing. Tapping the voice already playing stops the preview
        // instead of restarting it.
        val audioUrl = voiceItem.audioUrl ?: return
        if (sheet.playingVoice == voiceItem.value) {
            sheet.stopPreview()
            return
        }

        // The player is created once and kept on the sheet, so later taps reuse it and its
        // listener.
        val player = sheet.player ?: t_2(sheet.requireContext())
            .a().also { newPlayer ->
                newPlayer.r(
                    PodcastPlayerListener(sheet)
                )
                sheet.player = newPlayer
            }

        player.q(k0_2.b(audioUrl))
        player.E()
        player.J(true)
        sheet.playingVoice = voiceItem.value
        sheet.adapter.e()
    }
}

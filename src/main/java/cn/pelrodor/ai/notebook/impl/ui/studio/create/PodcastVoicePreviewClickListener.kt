/*
 * Starts or stops an audio preview for one voice row in the voice picker sheet. A tap on the voice
 * that is already playing stops the preview. Any other tap points the sheet's shared player at
 * this voice's URL and starts it, then records the playing voice and redraws the list.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class PodcastVoicePreviewClickListener (
    private val skipPlayback: Boolean,
    private val sheet: PodcastVoicePickerSheet,
    private val voiceItem: PodcastVoicePickerSheet.VoiceItem,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (skipPlayback) return
        val audioUrl = voiceItem.audioUrl ?: return
        // Voices are matched by `value`, so a second tap on the playing row works as a stop
        // toggle.
        if (sheet.playingVoice == voiceItem.value) {
            sheet.stopPreview()
            return
        }

        // The player is built only when the sheet has none and is stored on the sheet, so later
        // taps reuse it and the listener is attached just once.
        val player = sheet.player ?: ExoPlayer.Builder(sheet.requireContext())
            .build().also { newPlayer ->
                newPlayer.addListener(
                    PodcastPlayerListener(sheet)
                )
                sheet.player = newPlayer
            }

        player.setMediaItem(MediaItem.fromUri(audioUrl))
        player.prepare()
        player.playWhenReady = true
        sheet.playingVoice = voiceItem.value
        // A full redraw rebinds every row, so both the old playing row and the new one refresh.
        sheet.adapter.notifyDataSetChanged()
    }
}

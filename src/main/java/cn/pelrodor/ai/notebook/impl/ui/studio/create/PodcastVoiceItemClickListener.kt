/*
 * Records a tapped voice as the active role's selection and redraws the grid.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.view.View

class PodcastVoiceItemClickListener(private val isPlaying: Boolean, private val sheet: PodcastVoicePickerSheet, private val item: PodcastVoicePickerSheet.VoiceItem) : View.OnClickListener {
    override fun onClick(view: View) {
        // The adapter passes whether the voice belongs to the other role, and such taps are
        // ignored. In single mode, or while role 1 is active, selectedVoice1 is set.
        if (!isPlaying) {
            val voiceValue = item.value
            if (sheet.dualMode && sheet.selectedRole != 1) {
                sheet.selectedVoice2 = voiceValue
            } else {
                sheet.selectedVoice1 = voiceValue
            }
            sheet.adapter.notifyDataSetChanged()
        }
    }
}

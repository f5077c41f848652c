/*
 * Handles option taps on the report creation screen. Mode 0 sets a fixed style value, mode 1 opens
 * the source picker, and any other mode sets the output format to DOCX. Each setter path calls the
 * matching update method so the buttons show the new choice.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.view.View
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet

class ReportOptionClickListener(
    private val fragment: CreateReportFragment,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val fragment = fragment
                val content = "通俗易懂"
                fragment.styleValue = content
                fragment.updateStyleButtons()
                return
            }
            1 -> {
                val fragment = fragment
                // Before any sources have loaded, the tap does nothing, because the picker would
                // have nothing to list.
                if (fragment.sources.isEmpty()) {
                    return
                }
                val manager = fragment.childFragmentManager
                // Checking for this tag, the same one passed to `show`, stops a repeated tap from
                // stacking a second picker.
                if (manager.findFragmentByTag("SourcePickerSheet") != null) {
                    return
                }
                val sheet = SourcePickerSheet.newInstance(
                    availableSources = fragment.sources,
                    initialSelected = fragment.selectedSources,
                    pickerTitle = fragment.getString(R.string.nb_create_source_picker_title),
                    excludedStatuses = null,
                )
                // Confirmed picks go to the callback's non-zero mode, which replaces
                // `selectedSources` and refreshes the count.
                sheet.onSourcesConfirmed = ReportSourceListCallback(fragment, 1)
                sheet.show(fragment.childFragmentManager, "SourcePickerSheet")
                return
            }
            else -> {
                val fragment = fragment
                val format = "DOCX"
                fragment.format = format
                fragment.updateFormatButtons()
                return
            }
        }
    }
}

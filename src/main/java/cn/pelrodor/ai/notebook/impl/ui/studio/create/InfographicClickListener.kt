/*
 * Handles clicks on the infographic creation screen. Action 0 closes the hosting activity, and any
 * other code opens a source picker whose confirmed choice replaces the fragment's selection and
 * refreshes its label.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.view.View
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet

class InfographicClickListener(private val fragment: CreateInfographicFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.requireActivity().finish()
            else -> {
                // Nothing opens when there are no sources to offer or when a sheet tagged
                // SourcePickerSheet is already showing.
                if (fragment.sources.isNotEmpty() && fragment.childFragmentManager.findFragmentByTag("SourcePickerSheet") == null) {
                    val title = fragment.getString(R.string.nb_create_source_picker_title)
                    val sheet = SourcePickerSheet.newInstance(fragment.sources, fragment.selectedSources, title, null).apply {
                        onSourcesConfirmed = { picked -> fragment.selectedSources = picked; fragment.updateSourcesLabel() }
                    }
                    sheet.show(fragment.childFragmentManager, "SourcePickerSheet")
                }
            }
        }
    }
}

/*
 * Mode 0 closes the host activity; any other mode opens the source picker for the translation
 * screen. The picker starts from the loaded sources with the current selection checked. Its
 * confirmed list goes to TranslationResultCallback's list mode, which stores the selection and
 * refreshes the count text.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.util.Log
import android.view.View
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet

class TranslationClickListener(
    private val fragment: CreateTranslationFragment,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val fragment = fragment
                fragment.requireActivity().finish()
                return
            }
            else -> {
                val fragment = fragment
                // Before sources have loaded, the tap only logs a message and returns.
                if (fragment.sources.isEmpty()) {
                    Log.d("CreateTranslationFragment", "openSourcePicker: no available sources yet")
                    return
                }
                val manager = fragment.childFragmentManager
                // If a picker is already shown under this tag, a repeated tap does not open a
                // second one.
                if (manager.findFragmentByTag("SourcePickerSheet") != null) {
                    return
                }
                val sheet = SourcePickerSheet.newInstance(
                    availableSources = fragment.sources,
                    initialSelected = fragment.selectedSources,
                    pickerTitle = fragment.getString(R.string.nb_create_source_picker_title),
                    excludedStatuses = null,
                )
                sheet.onSourcesConfirmed = TranslationResultCallback(fragment, 1)
                sheet.show(fragment.childFragmentManager, "SourcePickerSheet")
                return
            }
        }
    }
}

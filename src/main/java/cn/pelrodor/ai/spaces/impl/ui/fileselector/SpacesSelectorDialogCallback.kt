/*
 * Dispatches a fragment callback by index: index 0 publishes the given list as the parent dialog's
 * selected files, and any other index toggles one item's selection in the shared view model.
 */
package cn.pelrodor.ai.spaces.impl.ui.fileselector

import spaces.adapter.FileSelectorAdapter
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean

/**
 * A lambda class for the fragment listener
 */
class SpacesSelectorDialogCallback(
    private val fragment: SpacesSelectorListFragment,
    private val index: Int
): (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (index) {
            0 -> {
                val list = data as List<*>
                // The list cast above runs first, so a non-list value throws even when the parent
                // is not the dialog.
                val dialog = fragment.parentFragment as? SpacesSelectorListDialogFragment ?: return
                @Suppress("UNCHECKED_CAST")
                dialog.viewModelProvider.selectedFiles.value = list as List<SpaceFileBean>
            }
            else -> {
                val item = data as FileSelectorAdapter.FileSelectorItem
                fragment.getSharedViewModel().toggleFileSelection(item)
            }
        }
    }
}

/*
 * Toggles the selection of one row, given as an Int, on one of two sheets chosen by mode, then
 * refreshes the header views. A false result from add means the entry was already selected, so it
 * is removed. Unlike the select-all listener, it does not notify the adapter.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.widget.ImageView
import android.widget.TextView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet

class SelectionToggleAction(
    val owner: BaseBottomSheetDialogFragment,
    val iconView: ImageView,
    val labelView: TextView,
    val countView: TextView,
    val mode: Int
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        when (mode) {
            0 -> {
                val dialog = owner as SearchResultsDialog
                // In mode 0 the id itself is the stored key, matching the indices that select-all
                // adds.
                if (!dialog.selectedIds.add(id)) dialog.selectedIds.remove(id)
                dialog.updateSelectionUi(iconView, labelView, countView)
            }
            else -> {
                val dialog = owner as CreationManageSheet
                // The id is the row position in creations.
                val creation = dialog.creations[id]
                if (!dialog.selectedCreations.add(creation)) dialog.selectedCreations.remove(creation)
                dialog.updateSelectionUi(iconView, labelView, countView)
            }
        }
    }
}

/*
 * Toggles select-all on one of two bottom sheets, chosen by mode. If every row is already selected
 * and the list is not empty, it clears the selection; otherwise it selects every row. Mode 0
 * selects result indices on a SearchResultsDialog, and other modes select the creation objects on
 * a CreationManageSheet. Both branches then rebind every row and refresh the header's icon, label
 * and count views.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.widget.ImageView
import android.widget.TextView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet
import com.drakeet.multitype.MultiTypeAdapter

class SelectAllClickListener(
    val owner: BaseBottomSheetDialogFragment,
    val adapter: MultiTypeAdapter,
    val iconView: ImageView,
    val labelView: TextView,
    val countView: TextView,
    val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                val dialog = owner as SearchResultsDialog
                // True means everything is already selected. Example: 3 results with 3 selected
                // clears them, while 2 selected adds indices 0, 1 and 2. An empty list never
                // counts as all selected, so it takes the add branch and adds nothing.
                val selectAll = dialog.selectedIds.size == dialog.searchResults.size && dialog.searchResults.isNotEmpty()
                // 全选时按下标选中所有条目
                if (selectAll) {
                    dialog.selectedIds.clear()
                } else {
                    for (index in dialog.searchResults.indices) dialog.selectedIds.add(index)
                }
                // A full rebind is needed because every row's check state may have changed, not
                // just one.
                adapter.notifyDataSetChanged()
                dialog.updateSelectionUi(iconView, labelView, countView)
            }
            else -> {
                val dialog = owner as CreationManageSheet
                // Same rule as mode 0, but it compares selected creation objects with the
                // creations list instead of indices.
                val selectAll = dialog.selectedCreations.size == dialog.creations.size && dialog.creations.isNotEmpty()
                // 全选时选中所有创作
                if (selectAll) {
                    dialog.selectedCreations.clear()
                } else {
                    dialog.selectedCreations.addAll(dialog.creations)
                }
                adapter.notifyDataSetChanged()
                dialog.updateSelectionUi(iconView, labelView, countView)
            }
        }
    }
}

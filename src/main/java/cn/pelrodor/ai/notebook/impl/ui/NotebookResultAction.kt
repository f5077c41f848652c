/*
 * Handles view model results for a NotebookFragment, picked by kind.
 */
package cn.pelrodor.ai.notebook.impl.ui

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.ExtendedAccessStatusBean
import cn.pelrodor.ai.notebook.impl.ui.sources.ResearchFormDialog
import app.databinding2.NotebookBinding

class NotebookResultAction(
    private val fragment: NotebookFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 requires an ExtendedAccessStatusBean. It opens ResearchFormDialog with
                // that status, and SearchCallback passes the chosen mode to startResearch.
                val status = result as ExtendedAccessStatusBean
                fragment.run {
                    ResearchFormDialog().apply {
                        extendedStatus = status
                        onModeSelected = SearchCallback(fragment)
                    }.show(childFragmentManager, "research")
                }
            }
            else -> {
                // Any other kind requires a Boolean. It re-enables the save button that
                // CloneSharedAction disabled, then shows a success or failure toast.
                val success = result as Boolean
                (fragment.binding as NotebookBinding).nbHeaderSaveToMine.isEnabled = true
                if (success) {
                    ToastUtils.showToastText(fragment.getString(R.string.nb_save_to_mine_success))
                } else {
                    ToastUtils.showToastText("保存失败，请重试")
                }
            }
        }
    }
}

/*
 * Receives asynchronous results for the mind-map creation screen. Callback type 0 handles the
 * loaded source list, and any other type handles the submit result, which is a task id string.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import app.databinding2.CreateMindmapBinding

class MindmapCallback(private val fragment: CreateMindmapFragment, private val callbackType: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (callbackType) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                fragment.sourceItems = result as List<SourceItemBean>? ?: emptyList()
                if (fragment.selectedSources.isEmpty()) {
                    fragment.selectedSources = fragment.sourceItems
                }
                fragment.updateSourceCountText()
            }
            else -> {
                // A non-empty task id counts as success and closes the activity. A null or empty
                // id re-enables the submit button so the user can try again.
                val taskId = result as String?
                if (taskId != null && taskId.isNotEmpty()) {
                    ToastUtils.showToastMessage(fragment.getString(R.string.nb_create_submit_success))
                    fragment.activity?.finish()
                } else {
                    (fragment.binding as CreateMindmapBinding).btnSubmit.isEnabled = true
                    ToastUtils.showToast(R.string.nb_create_submit_failed)
                }
            }
        }
    }
}

/*
 * Index 0 handles a Boolean delete result: success reloads sources for collectionId, and failure
 * shows a toast. Any other index previews the given SourceItemBean.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean

class SourceDeleteHandler(private val fragment: SourcesTabFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (index) {
            0 -> {
                if (p as Boolean) {
                    fragment.viewModel.loadSources(fragment.collectionId)
                } else {
                    ToastUtils.showToastText("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                }
            }
            else -> {
                // The preview is skipped when the fragment has no activity. The collection name
                // falls back to an empty string.
                val item = p as SourceItemBean
                // Open the selected source
                fragment.activity?.let { act ->
                    SourcePreviewLauncher.preview(act, fragment.viewLifecycleOwner, item, fragment.arguments?.getString("arg_collection_name") ?: "")
                }
            }
        }
    }
}

/*
 * Receives collection results for a NotebookFragment: kind 0 takes a submitted link to upload, and
 * any other kind takes the Boolean outcome of a delete.
 */
package cn.pelrodor.ai.notebook.impl.ui

import cn.pelrodor.ai.common.util.ToastUtils
import events.DeleteCollectionEvent
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class CollectionResultAction(
    private val fragment: NotebookFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // The cast fails with ClassCastException if kind 0 is given anything but a String.
                val url = arg as String
                // With no context the link is dropped. The upload runs in lifecycleScope, so it is
                // cancelled when the fragment is destroyed.
                fragment.context?.let { ctx ->
                    fragment.lifecycleScope.launch { handleLinkUploadTask(ctx, fragment, url) }
                }
            }
            else -> {
                val success = arg as Boolean
                if (success) {
                    ToastUtils.showToastText("删除成功")
                    // The deletion event carries the collection id and is posted before the
                    // activity finishes.
                    EventBus.getDefault().post(DeleteCollectionEvent(fragment.getCollectionId2()))
                    fragment.activity?.finish()
                } else {
                    ToastUtils.showToastText("删除失败，请重试")
                }
            }
        }
    }
}

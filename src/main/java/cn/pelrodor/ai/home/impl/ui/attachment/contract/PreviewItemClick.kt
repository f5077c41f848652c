/*
 * Removes a tapped preview item from the panel: selector 0 expects a CodeFileItem and any other
 * selector a FileItem2, and the wrong type throws ClassCastException.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.home.impl.ui.attachment.preview.CodeFilePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.FilePreviewAdapter

class PreviewItemClick(val panel: AttachmentPanelViewDelegate, val selector: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> {
                val it = p1 as CodeFilePreviewAdapter.CodeFileItem
                panel.removeItem(it)
            }
            else -> {
                val item = p1 as FilePreviewAdapter.FileItem2
                panel.removeItem(item)
            }
        }
    }
}

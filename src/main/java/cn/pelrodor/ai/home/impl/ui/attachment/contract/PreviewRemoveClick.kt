/*
 * Removes a tapped remote preview from the panel: selector 0 takes a RemoteImageItem and any other
 * selector a SpaceFileItem, and a mismatched argument throws ClassCastException.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.SpaceFileAdapter

class PreviewRemoveClick(val panel: AttachmentPanelViewDelegate, val selector: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> {
                val item = p1 as RemoteImagePreviewAdapter.RemoteImageItem
                panel.removeItem(item)
            }
            else -> {
                val item = p1 as SpaceFileAdapter.SpaceFileItem
                panel.removeItem(item)
            }
        }
    }
}

/*
 * Selector 0 removes a remote file preview from the panel held in filterTypes. Any other selector
 * rebuilds the given type-item list from the type names held in filterTypes.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import app.attachment.ui.AttachmentTypeAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter
import attachmentconfig.AttachmentTypes

class AttachmentTypeFilter(val filterTypes: Any?, val selector: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> {
                val item = p1 as RemoteFilePreviewAdapter.RemoteFileItem
                val panel = filterTypes as AttachmentPanelViewDelegate
                panel.removeItem(item)
            }
            else -> {
                // The caller's list is cleared and refilled in place, so a null filterTypes leaves
                // it empty.
                val source = p1 as MutableList<AttachmentTypeAdapter.AttachmentTypeItem>
                val types = filterTypes as List<String>?
                source.clear()
                if (types == null) {
                    return
                }
                // Output follows the order of filterTypes, not of AttachmentTypes.types; an
                // unknown name adds nothing and a repeated name adds its items twice.
                types.forEach { type ->
                    val typeItems = AttachmentTypes.types.filter { type == it.type }
                    typeItems.forEach { typeItem ->
                        source.add(AttachmentTypeAdapter.AttachmentTypeItem(typeItem))
                    }
                }
            }
        }
    }
}

/*
 * Function object that reports, through an optional callback, whether a preview list holds any
 * attachment.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.home.impl.ui.attachment.preview.AttachmentPreviewItem

private class HasAttachmentListener(
    private val hasAttachment: ((Boolean) -> Unit)?
) : (List<AttachmentPreviewItem>?) -> Unit {
    override fun invoke(attachments: List<AttachmentPreviewItem>?) {
        // A null list counts as no attachments, and a null callback makes this do nothing.
        hasAttachment?.invoke(attachments != null && attachments.isNotEmpty())
    }
}

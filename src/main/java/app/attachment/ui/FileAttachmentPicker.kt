/*
 * Picks file attachments by asking the first registered AttachmentActions service to show its
 * picker on the fragment's parent fragment manager, limited to the accepted maximum item count.
 * The uris it returns go straight to the callback.
 */
package app.attachment.ui

import app.attachment.picker.AttachmentPicker
import app.registry.ServiceRegistry
import chat.attachment.AttachmentActions
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

internal class FileAttachmentPicker(
    private val fragment: BaseFragment,
    private val attachmentCallback: AttachmentPicker.AttachmentPickCallback
) : AttachmentPicker<SpaceFileAttachment?> {

    /** The callback the picked files go to. */
    val delegate: AttachmentPicker.AttachmentPickCallback get() = attachmentCallback

    override fun pick(acceptedFileTypes: AcceptFileTypes) {
        // Nothing is returned here; the result arrives only later, through the lambda.
        ServiceRegistry.firstOf(AttachmentActions::class.java)
            .showLogin(
                fragment.parentFragmentManager,
                acceptedFileTypes.maxItemCount
            ) { uris ->
                attachmentCallback.onResult(uris)
            }
    }
}

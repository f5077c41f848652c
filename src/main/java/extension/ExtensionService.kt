/*
 * Fallback attachment actions that do nothing: each of the three methods returns at once without
 * reading its arguments.
 */
package extension

import android.content.Context
import app.attachment.picker.AttachmentPicker
import attachment.AttachmentActions
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.web.impl.ui.WebPageFragment

/**
 * The registry's fallback AttachmentActions (slot 1): starts no call and registers no picker.
 */
class ExtensionService : AttachmentActions {
    /**
     * No call starts and no permission is requested, whatever the callType.
     */
    override fun startVideoCallWithPermissions(context: Context, callType: Int) {}

    override fun routeAcceptedFileTypes(
        acceptedFileTypes: AcceptFileTypes,
        attachmentPickers: java.util.LinkedHashMap<AttachmentType, AttachmentPicker<*>>
    ) {}

    /**
     * optionClickListener is never invoked and attachmentPickers gets no entry, so a caller's
     * picker map stays as it was.
     */
    override fun registerAttachmentPickers(
        fragment: WebPageFragment,
        optionClickListener: (Attachment?) -> Unit,
        attachmentPickers: java.util.LinkedHashMap<AttachmentType, AttachmentPicker<*>>
    ) {}
}

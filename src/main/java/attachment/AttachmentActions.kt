package attachment

import android.content.Context
import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.web.impl.ui.WebPageFragment

/**
 * Registry key for the attachment launchers: the AI voice/video call and the pickers that web
 * pages use for their file inputs.
 */
interface AttachmentActions {
    /** callType 0 = voice call, 1 = video call. */
    fun startVideoCallWithPermissions(context: Context, callType: Int)

    /** Opens the photo or file picker from pickers that fits the accepted types. */
    fun routeAcceptedFileTypes(
        acceptedFileTypes: AcceptFileTypes,
        attachmentPickers: java.util.LinkedHashMap<AttachmentType, AttachmentPicker<*>>
    )

    /** Puts the camera, photo and file pickers of fragment into attachmentPickers. */
    fun registerAttachmentPickers(
        fragment: WebPageFragment,
        optionClickListener: (Attachment?) -> Unit,
        attachmentPickers: java.util.LinkedHashMap<AttachmentType, AttachmentPicker<*>>
    )
}

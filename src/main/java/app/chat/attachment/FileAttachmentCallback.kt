package app.chat.attachment

import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import com.swmansion.rnscreens.a_2

class FileAttachmentCallback(private val listener: a_2) :
    AttachmentPicker.AttachmentPickCallback {
    /**
     * The cast throws if the picker delivers anything other than a FileAttachment.
     */
    override fun onResult(data: Any) {
        val fileAttachment = data as FileAttachment
        listener.invoke(fileAttachment)
    }
}

package app.chat.attachment

import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.Attachment

class FileAttachmentCallback(private val listener: (Attachment?) -> Unit) :
    AttachmentPicker.AttachmentPickCallback {
    /**
     * The cast throws if the picker delivers anything other than FileAttachment or null; null
     * (nothing usable picked) goes on to the listener.
     */
    override fun onResult(data: Any?) {
        val fileAttachment = data as FileAttachment?
        listener.invoke(fileAttachment)
    }
}

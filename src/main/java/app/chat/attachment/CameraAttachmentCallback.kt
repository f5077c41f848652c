package app.chat.attachment

import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.CameraAttachment
import cn.pelrodor.ai.chat.api.attachment.Attachment

class CameraAttachmentCallback(private val listener: (Attachment?) -> Unit) :
    AttachmentPicker.AttachmentPickCallback {
    /**
     * The cast throws if the picker delivers anything other than CameraAttachment or null; null
     * (nothing usable picked) goes on to the listener.
     */
    override fun onResult(data: Any?) {
        val cameraAttachment = data as CameraAttachment?
        listener.invoke(cameraAttachment)
    }
}

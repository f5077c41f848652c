package app.chat.attachment

import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.OnDeviceImageAttachment
import cn.pelrodor.ai.chat.api.attachment.Attachment

class ImageAttachmentCallback(private val listener: (Attachment?) -> Unit) :
    AttachmentPicker.AttachmentPickCallback {
    /**
     * The cast throws if the picker delivers anything other than OnDeviceImageAttachment or null; null
     * (nothing usable picked) goes on to the listener.
     */
    override fun onResult(data: Any?) {
        val imgAttachment = data as OnDeviceImageAttachment?
        listener.invoke(imgAttachment)
    }
}

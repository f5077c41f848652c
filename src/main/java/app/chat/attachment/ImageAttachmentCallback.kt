package app.chat.attachment

import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.OnDeviceImageAttachment
import com.swmansion.rnscreens.a_2

class ImageAttachmentCallback(private val listener: a_2) :
    AttachmentPicker.AttachmentPickCallback {
    /**
     * The cast throws if the picker delivers anything other than an OnDeviceImageAttachment.
     */
    override fun onResult(data: Any) {
        val imgAttachment = data as OnDeviceImageAttachment
        listener.invoke(imgAttachment)
    }
}

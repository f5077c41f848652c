package app.chat.attachment

import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.CameraAttachment
import com.swmansion.rnscreens.a_2

class CameraAttachmentCallback(private val listener: a_2) :
    AttachmentPicker.AttachmentPickCallback {
    /**
     * The cast throws if the picker delivers anything other than a CameraAttachment.
     */
    override fun onResult(data: Any) {
        val cameraAttachment = data as CameraAttachment
        listener.invoke(cameraAttachment)
    }
}

package cn.pelrodor.ai.web.impl.ui

import android.net.Uri
import android.webkit.ValueCallback
import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.AttachmentType

/**
 * A web page's file input: the camera, photo and file pickers WebPageFragment registered
 * (AttachmentActions.registerAttachmentPickers), and the page's pending file callback, which gets
 * the picked file's uri, or null when nothing was picked.
 */
class FileChooserState {
    val pickers = LinkedHashMap<AttachmentType, AttachmentPicker<*>>()

    var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun onPicked(attachment: Attachment?) {
        val uri = attachment?.fileInfo?.uri
        filePathCallback?.onReceiveValue(if (uri != null) arrayOf(uri) else null)
        filePathCallback = null
    }
}

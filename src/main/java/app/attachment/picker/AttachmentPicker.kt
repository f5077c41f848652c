package app.attachment.picker

import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes

/**
 * A way to pick attachments (camera, photos, files, a space's files). pick opens the picker for
 * the accepted types; the picker hands each result, or null when nothing usable was picked, to
 * its callback.
 */
interface AttachmentPicker<T> {
    fun pick(acceptTypes: AcceptFileTypes)

    fun interface AttachmentPickCallback {
        fun onResult(data: Any?)
    }
}

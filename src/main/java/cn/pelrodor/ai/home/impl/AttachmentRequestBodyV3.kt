/*
 * Wraps the file behind a content URI as an OkHttp request body. The size and media type are taken
 * from the attachment's fileInfo, and writeTo streams the whole content into the sink.
 */
package cn.pelrodor.ai.home.impl

import android.net.Uri
import app.core.AppHolder
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.api.attachment.Attachment
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class AttachmentRequestBodyV3(
    val attachment: Attachment,
    private val uri: Uri
) : RequestBody() {
    override fun contentLength(): Long {
        return attachment.fileInfo.fileSize
    }

    override fun contentType(): MediaType? {
        return attachment.fileInfo.fileType.toMediaType()
    }

    override fun writeTo(sink: BufferedSink) {
        val context = AppHolder.getInstance() as FlowApplication
        val inputStream = context.contentResolver.openInputStream(uri)
        // A new stream is opened for every write and closed by use after the copy, so writing the
        // body twice reads the file twice.
        val source = inputStream!!.source()
        source.use {
            sink.writeAll(it)
        }
    }
}

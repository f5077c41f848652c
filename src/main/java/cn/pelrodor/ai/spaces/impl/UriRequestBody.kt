/*
 * Streams the file behind a content Uri as an OkHttp upload body, taking its length and media type
 * from FileInfo.
 */
package cn.pelrodor.ai.spaces.impl

import android.net.Uri

import app.core.AppHolder

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.api.attachment.FileInfo

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

class UriRequestBody(private val uri: Uri, private val fileInfo: FileInfo) : RequestBody() {

    override fun contentLength(): Long {
        // The declared length comes from fileInfo, not from the stream, so it must match the bytes
        // actually read.
        return fileInfo.fileSize
    }

    override fun contentType(): MediaType? {
        // toMediaType throws IllegalArgumentException if fileType is not a valid media type
        // string.
        return fileInfo.fileType.toMediaType()
    }

    override fun writeTo(sink: BufferedSink) {
        val app = (AppHolder.getInstance() as FlowApplication)
        // The stream is reopened on each writeTo call, and a null result from the resolver throws
        // here.
        val inputStream = app.contentResolver.openInputStream(uri)!!
        inputStream.source().use {
            sink.writeAll(it)
        }
    }
}

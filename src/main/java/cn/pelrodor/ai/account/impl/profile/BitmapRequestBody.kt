/*
 * Sends a Bitmap as a PNG OkHttp request body, compressing it straight into the request sink at
 * write time.
 */
package cn.pelrodor.ai.account.impl.profile

import android.graphics.Bitmap
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

class BitmapRequestBody(val bitmap: Bitmap) : RequestBody() {

    override fun contentType(): MediaType? {
        // 设置媒体类型
        return "image/png".toMediaType()
    }

    /**
     * With -1 the body has no precomputed size, so nothing is encoded until writeTo runs.
     */
    override fun contentLength(): Long {
        // 可以返回内容长度
        return -1 // 返回 -1 表示内容长度未知
    }

    override fun writeTo(sink: okio.BufferedSink) {
        // 将 Bitmap 写入到请求体中
        val outputStream = sink.outputStream()
        // PNG is lossless, so the quality value has no effect, and compression runs again on every
        // writeTo call.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream) // 根据需要选择格式
    }
}

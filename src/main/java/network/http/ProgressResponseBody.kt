/*
 * Response body wrapper that passes length and type through unchanged and serves its bytes through
 * a ProgressSource, so reading it reports progress.
 */
package network.http

import app.key.ProgressListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody(val responseBody: ResponseBody, val listener: ProgressListener) : ResponseBody() {
    var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        // The buffered source is built once and cached, so repeated source() calls share one
        // ProgressSource and one byte count.
        return bufferedSource ?: ProgressSource(responseBody.source(), this@ProgressResponseBody).buffer().also {
            bufferedSource = it
        }
    }
}

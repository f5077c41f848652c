/*
 * Forwarding source that counts the bytes read through it and sends progress percentages to
 * VersionChecker's handler as Message.arg1. With a known content length it reports the real
 * percentage; with an unknown or zero length, each read advances VersionChecker.checkCount by one.
 * Both paths compare against VersionChecker.downloadProgress, the last value reported, so a value
 * left from an earlier download holds reports back until the new percent is 10 points above it.
 */
package network.http

import android.os.Message
import cn.pelrodor.ai.config.impl.version.VersionChecker
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import java.io.IOException

class ProgressSource(source: BufferedSource, responseBody: ProgressResponseBody) : ForwardingSource(source) {
    val body: ProgressResponseBody = responseBody
    var bytesRead: Long = 0

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = super.read(sink, byteCount)

        // At end of stream read returns -1, which adds nothing.
        this.bytesRead += if (bytesRead != -1L) bytesRead else 0

        val totalRead = this.bytesRead
        val contentLength = body.responseBody.contentLength()
        // Report download progress to the version checker in steps of at least 10%
        if (contentLength > 0L) {
            // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
            // 100*512/2048 = 25.
            val percent = (100 * totalRead / contentLength).toInt()
            // Reports only at 10 or more points above the last report; after 25 the next is 35 or
            // more, and a jump from 25 to 100 sends 100 once.
            if (percent > 0 && percent - VersionChecker.downloadProgress >= 10) {
                VersionChecker.downloadProgress = percent
                val message = Message.obtain()
                message.arg1 = percent
                VersionChecker.progressHandler.sendMessage(message)
            }
        } else {
            // Unknown length: advance a simulated progress up to 99%
            var simulated = VersionChecker.checkCount
            // The cap at 99 means this path never reports completion.
            if (simulated < 99) {
                simulated++
                VersionChecker.checkCount = simulated
                // simulated*100/100 equals simulated, so the percent is the count of reads, up to
                // 99.
                val percent = simulated * 100 / 100L
                if (percent > 0L && percent - VersionChecker.downloadProgress >= 10L) {
                    VersionChecker.downloadProgress = percent.toInt()
                    val message = Message.obtain()
                    message.arg1 = VersionChecker.downloadProgress
                    VersionChecker.progressHandler.sendMessage(message)
                }
            }
        }

        // Returns the forwarded count unchanged, including -1 at end of stream.
        return bytesRead
    }
}

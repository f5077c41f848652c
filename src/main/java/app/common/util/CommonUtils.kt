/*
 * Implements BlurFacade with methods that draw and track nothing, and carries a companion of
 * unrelated static helpers: duration formatting, MD5 hex, inclusive range checks, ASCII case
 * mapping, file names from URLs, audio sample and byte conversions, prefixed logging and trace
 * sections. The companion also holds process-wide state: the lazily created instance, a Gson that
 * must be assigned before use, and a nullable context.
 */
package app.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.os.Trace
import android.util.Log
import blur.BlurFacade
import com.google.gson.Gson
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class CommonUtils : BlurFacade {

    /**
     * Ignores the flag and returns this same object, so chained calls still work; draw likewise
     * reports true without drawing onto the canvas.
     */
    override fun setBlurAutoUpdate(b: Boolean): BlurFacade {
        return this
    }

    override fun updateSize() {

    }

    override fun draw(canvas: Canvas): Boolean {
        return true
    }

    override fun destroy() {

    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceValue")
        var instance: CommonUtils? = null
        /**
         * Reading it before something assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var gson: Gson
        var context : Context? = null

        fun formatDuration(duration: Long?): String {
            // Treats the duration as milliseconds: 125000 gives 2 minutes and 5 seconds, so
            // "02:05". Minutes are not wrapped into hours, so 3600000 gives "60:00"; null, zero
            // and negatives give "00:00".
            return if (duration != null && duration > 0) {
                val seconds = (duration / 1000) % 60
                val minutes = (duration / 1000) / 60
                String.format("%02d:%02d", minutes, seconds)
            } else {
                "00:00"
            }
        }

        fun md5Hex(input:String): String {
            val digest = MessageDigest.getInstance("MD5")
            val bytes=digest.digest(input.toByteArray(Charsets.UTF_8))
            // Signum 1 keeps the 16 digest bytes positive; toString(16) drops leading zero digits,
            // which padStart restores to a fixed 32 characters.
            val number= BigInteger(1,bytes)
            return number.toString(16).padStart(32, '0')
        }

        fun isInRanges(value: Int, ranges: Array<IntArray?>?): Boolean {
            if (value < 0 || ranges == null || ranges.size == 0) return false
            for (range in ranges) {
                // Bounds are inclusive and only the first two elements count: 5 matches [5, 9] but
                // not [0, 4]. Null or shorter entries are skipped, and a negative value never
                // matches.
                if (range != null && range.size >= 2 && value >= range[0] && value <= range[1]) return true
            }
            return false
        }

        @JvmStatic
        @Synchronized
        fun getInstance():CommonUtils{
            if (instance == null) {
                instance = CommonUtils()
            }
            return instance!!
        }

        fun toUpperAscii(str:String):String {
            val length: Int = str.length
            for (i in 0 until length) {
                // Returns the input itself when it has no lowercase ASCII letter; otherwise it
                // copies once and flips bit 0x20 from the first hit on, turning 'a' into 'A'.
                // toLowerAscii mirrors this for 'A' to 'Z'.
                if (str[i] in 'a'..'z') {
                    val amstr: CharArray = str.toCharArray()
                    for (j in i until length) {
                        val c = amstr[j]
                        if (c in 'a'..'z') {
                            amstr[j] = (c.code xor 0x20).toChar()
                        }
                    }
                    return String(amstr)
                }
            }
            return str
        }

        fun toLowerAscii(str: String):String {
            val length: Int = str.length
            for (i in 0 until length) {
                if (str[i] in 'A'..'Z') {
                    val amstr: CharArray = str.toCharArray()
                    for (j in i until length) {
                        val c = amstr[j]
                        if (c in 'A'..'Z') {
                            amstr[j] = (c.code xor 0x20).toChar()
                        }
                    }
                    return String(amstr)
                }
            }
            return str
        }


        fun extractFileName(url: String): String {
            val index = url.indexOf('?')
            // With a query, only separators before '?' count: for "a/b/c.png?x=1" start is 3 and
            // index 9, giving "c.png". Without one, index is -1, so any found start exceeds it and
            // the rest is returned; no separator before '?' returns the whole url.
            val start = if (index < 0) url.lastIndexOf(File.separator) else url.lastIndexOf(File.separator, index)
            return if (start < 0) {
                url
            } else if (start > index) {
                url.substring(start + 1)
            } else {
                url.substring(start + 1, index)
            }
        }

        /**
         * Converts a sample count to an equivalent duration.
         *
         * @param sampleRate The number of samples per second.
         * @param sampleCount The number of samples.
         * @return An equivalent duration in nanoseconds.
         */
        fun sampleCountToNanos(sampleRate: Int, sampleCount: Long): Long {
            app.compat.AppUtils.checkArgument("sampleRate must be greater than 0.", sampleRate > 0)

            // Multiplying before dividing keeps sub-second precision: 24000 samples at 48000 Hz
            // give 500000000 ns.
            return TimeUnit.SECONDS.toNanos(1L) * sampleCount / sampleRate
        }

        /**
         * Converts a byte count to a frame count.
         *
         * @param bytesPerFrame The size of a frame in bytes.
         * @param byteCount The byte count to convert.
         * @return The equivalent number of frames.
         */
        fun bytesToFrames(bytesPerFrame: Int, byteCount: Long): Long {
            app.compat.AppUtils.checkArgument("bytesPerFrame must be greater than 0.", bytesPerFrame > 0)
            // Integer division drops a partial frame: 1003 bytes at 4 bytes per frame give 250.
            return byteCount / bytesPerFrame
        }

        fun logError(tag: String, msg: String) {
            Log.e("SecurityComp10200303: $tag", msg)
        }

        fun logInfo(tag: String, msg: String) {
            Log.i("SecurityComp10200303: $tag", msg)
        }

        fun beginTrace(msg: String) {
            // Sections must be paired on the same thread, so each beginTrace needs a matching
            // endTrace.
            if (Build.VERSION.SDK_INT >= 18) {
                Trace.beginSection(msg)
            }
        }

        fun endTrace() {
            if (Build.VERSION.SDK_INT >= 18) {
                Trace.endSection()
            }
        }

        fun wrapArray(array: Array<Any?>): kotlin.jvm.internal.a_2<Any?> {
            return kotlin.jvm.internal.a_2(array)
        }

    }
}

/*
 * Static helpers for byte and string work: ASCII encoding, closing streams without throwing,
 * building keys, and matching a byte pattern at an offset or at the start.
 */
package app.util2

import android.util.Log
import java.io.Closeable
import java.io.IOException
import java.io.UnsupportedEncodingException

class CommonUtils {

    companion object {
        var enabled = false


        /**
         * Characters outside ASCII are not rejected; toByteArray puts the charset's replacement
         * byte in their place.
         */
        fun toAsciiBytes(str: String): ByteArray {
            try {
                return str.toByteArray(charset("ASCII"))
            } catch (ex: UnsupportedEncodingException) {
                throw RuntimeException("ASCII not found!", ex)
            }

        }

        /**
         * Null entries are skipped and an IOException is only logged, so later closeables still
         * get closed; other exceptions propagate.
         */
        fun closeQuietly(vararg closeables: Closeable?) {
            for (closeable in closeables) {
                try {
                    closeable?.close()
                } catch (e: IOException) {
                    Log.e("IOUtils", e.message, e)
                }

            }
        }

        /**
         * For id 12 and layerId 3 this gives "aliabtest12_3".
         */
        fun buildAbTestKey(id: Long, layerId: Long): String {
            return StringBuilder("aliabtest").append(id)
                .append('_').append(layerId).toString()
        }

        fun keyOf(target: Any) : String {
            val name = if (target is String) {
                target
            } else {
                target.javaClass.simpleName
            }
            // A String is keyed by its own text plus its hash, so "ab" gives "ab3105"; other
            // objects use their simple class name instead.
            return name + target.hashCode().toString()
        }

        fun matchesAt(data: ByteArray, offset: Int, pattern: ByteArray): Boolean {
            // Stops the loop from reading past the end: size-4 data with offset 2 and a 3-byte
            // pattern gives 5 > 4, so false. An empty pattern matches.
            if (offset + pattern.size > data.size) return false
            for (i in pattern.indices) {
                if (data[offset + i] != pattern[i]) return false
            }
            return true
        }

        fun startsWith(data: ByteArray, pattern: ByteArray): Boolean {
            return matchesAt(data, 0, pattern)
        }
    }
}

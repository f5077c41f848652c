/*
 * Helpers for building names: toHexSegment gives a fixed-width, zero-padded hex string of a
 * value's low bits, and buildUniqueFileName adds an MD5 hex digest of a key string to a file name,
 * before its extension.
 */
package network.http

import java.security.MessageDigest

object FileNameUtils {
    const val BASE: Int = 0
    var chars: CharArray =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray()

    fun toHexSegment(digits: Int, value: Long): String {
        val mask = 1L shl (digits * 4)
        // Setting the bit just above the kept bits makes the hex string exactly digits+1
        // characters long, and dropping the first one leaves the zero padding; with digits 4 and
        // value 0xA, 0x1000A gives "1000a" and then "000a". digits must be at most 15.
        val hex = java.lang.Long.toHexString(value and (mask - 1) or mask)
        return hex.substring(1)
    }


    fun buildUniqueFileName(originalName: String, uniqueString: String): String {
        // With no '.', the extension is empty and the whole name is the stem; "archive.tar.gz"
        // splits into "archive.tar" and "gz".
        var fileExtension: String = originalName.substringAfterLast('.', "")
        var nameWithoutExtension = originalName.substringBeforeLast('.')

        var md5Hash = ""
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            // Get bytes of the unique string
            val bytes = uniqueString.toByteArray(Charsets.UTF_8)
            
            val digest = messageDigest.digest(bytes)
            md5Hash = digest.joinToString(
                separator = "",
                prefix = "",
                postfix = "",
                transform = { "%02x".format(it) }
            )

        } catch (ignored: Exception) {
            // Fall back to an empty hash
        }

        // "a.txt" with key k gives "a_" plus the 32-character digest of k plus ".txt"; if MD5
        // fails the name ends in a bare underscore.
        return if (fileExtension.isNotEmpty()) {
            "$nameWithoutExtension" + "_" + "$md5Hash" + "." + "$fileExtension"
        } else {
            "$nameWithoutExtension" + "_" + "$md5Hash"
        }
    }
}

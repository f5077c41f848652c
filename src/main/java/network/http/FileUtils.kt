/*
 * Copies an input stream into a file, overwriting what was there, and closes both streams whether
 * the copy succeeds or fails. It also holds a settable application reference.
 */
package network.http

import cn.pelrodor.ai.application.FlowApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileUtils {
    var application: FlowApplication? = null

    @Throws(IOException::class)
    fun copyStreamToFile(inputStream: InputStream?, file: File) {
        var outputStream: OutputStream? = null
        try {
            // append=false truncates an existing file before writing.
            val output = FileOutputStream(file, false)
            outputStream = output
            val buffer = ByteArray(1024)
            while (true) {
                val read = inputStream!!.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
        } catch (e: Throwable) {
            // Close both streams, then rethrow the original failure
            try {
                inputStream?.close()
            } finally {
                outputStream?.close()
            }
            throw e
        }
        try {
            // On success the input is closed first, and the finally still closes the output if
            // that throws.
            inputStream!!.close()
        } finally {
            outputStream!!.close()
        }
    }
}

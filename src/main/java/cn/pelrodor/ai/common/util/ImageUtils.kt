/*
 * Loads images from content Uris in two ways: a memory-saving decode that reads only the bounds
 * first and then decodes again at a reduced sample size, and a rescale that caps the longer side
 * at 8150 px and writes the result as a JPEG temp file. The first reads through the top activity's
 * content resolver and returns null when there is no activity or an IOException occurs. The second
 * reads through the application's resolver and returns a file Uri into the cache directory, or
 * null if writing fails.
 */
package cn.pelrodor.ai.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import cn.pelrodor.ai.application.FlowApplication
import app.core.AppHolder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.max

object ImageUtils {

    @JvmStatic
    fun Uri.decodeSampledBitmap(reqWidth: Int, reqHeight: Int): Bitmap? {
        // Without a top activity there is no content resolver to read from, so the decode gives
        // null before any stream is opened.
        val context =  ActivityStack.getTopActivity() ?: return null
        var inputStream: InputStream? = null
        return try {
            val contentResolver = context.contentResolver
            inputStream = contentResolver.openInputStream(this)

            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
            // allocates no pixels, but it still reads from the stream.
            BitmapFactory.decodeStream(inputStream, null, options)

            val height: Int = options.outHeight
            val width: Int = options.outWidth
            var inSampleSize = 1

            // Example: a 4000x3000 image with a 1000x1000 request gives heightRatio 3 and
            // widthRatio 4, so inSampleSize is 3; an image that already fits keeps 1.
            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and width
                val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
                val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

                // Choose the smallest ratio as inSampleSize value.
                inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
            }
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false
            // The bounds pass has read from the first stream, so it is closed and a fresh one is
            // opened for the real decode.
            inputStream?.close()
            inputStream = contentResolver.openInputStream(this)
            // The bitmap from this decode, or null if it cannot be decoded, becomes the value of
            // the whole try expression.
            BitmapFactory.decodeStream(inputStream, null, options)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun saveCompressedImage(imgUri: Uri): Uri? {
        // Decodes the full-size image in one pass; use closes the input stream once decoding ends.
        val bitmap = (AppHolder.getInstance() as FlowApplication).getContentResolver().openInputStream(imgUri).use { BitmapFactory.decodeStream(it) }
        // Both sides are scaled by the same factor, so a longer side above 8150 px becomes 8150 px
        // and a smaller image keeps its size. Example: 16300x8150 gives a factor of 2 and 8150x4075.
        val scaleRatio =
            max(bitmap.width / 8150.0f, bitmap.height / 8150.0f).coerceAtLeast(1f)
        // toInt truncates, so an odd division can lose up to one pixel on a side.
        val commWidth = (bitmap.width / scaleRatio).toInt()
        val commHeight = (bitmap.height / scaleRatio).toInt()

        val temp = Bitmap.createBitmap(commWidth, commHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(temp)
        // A null source rect draws the whole bitmap, scaled into the destination rect that covers
        // the new bitmap.
        canvas.drawBitmap(bitmap, null, Rect(0, 0, commWidth, commHeight), null)

        val file =
            File.createTempFile("if_temp_" + System.currentTimeMillis(), ".jpg", (AppHolder.getInstance() as FlowApplication).getCacheDir())
        file.createNewFile()
        // The temp file is removed when the process's VM exits normally, not when the caller is
        // done with the Uri.
        file.deleteOnExit()

        val hdImageStream = ByteArrayOutputStream()
        // Quality 100 keeps as much detail as JPEG allows; the bytes are built in memory first and
        // then written to the file in one call.
        temp.compress(Bitmap.CompressFormat.JPEG, 100, hdImageStream)

        try {
            FileOutputStream(file).use { fileOutput ->
                fileOutput.write(hdImageStream.toByteArray())
                fileOutput.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while writing gives null rather than the Uri of a partly written file.
            return null
        }

        return Uri.fromFile(file)
    }
}

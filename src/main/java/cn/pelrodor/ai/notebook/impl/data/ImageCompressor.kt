/*
 * Shrinks a photo file before upload. Only the bounds are read first, and the source comes back
 * unchanged when it is missing, undecodable, or already has both sides in SHORT_MIN..SHORT_MAX and
 * is within MAX_BYTES (two MiB). Otherwise it is decoded with a power-of-two sample, scaled to
 * exact dimensions, turned by its EXIF rotation and written as a JPEG into the app cache, with
 * quality stepped down until it fits.
 */
package cn.pelrodor.ai.notebook.impl.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import cn.pelrodor.ai.application.FlowApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.core.AppHolder
import android.media.ExifInterface

internal object ImageCompressor {

    @Throws(IOException::class)
    fun compressImage(sourceFile: File): File {
        if (!sourceFile.exists()) return sourceFile

        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(sourceFile.absolutePath, opts)
        var w0 = opts.outWidth
        var h0 = opts.outHeight
        if (w0 <= 0 || h0 <= 0) {
            Log.w("ImageCompressor", "decode bounds failed, return original")
            return sourceFile
        }

        // Images already within the target size range and byte limit are kept as they are
        val needResize = sourceFile.length() > MAX_BYTES
                || !(w0 in SHORT_MIN..SHORT_MAX && h0 in SHORT_MIN..SHORT_MAX)

        var w1 = 0
        var h1 = 0
        val bitmap: Bitmap

        if (needResize) {
            // Example: 4000x2000 gives scaleBig 0.105 and scaleSmall 0.2, so scale is 0.2 and the
            // target is 800x400. Taking the larger scale puts the short side at SHORT_MIN, and the
            // cap at 1 stops upscaling, so 1000x100 stays 1000x100.
            if (w0 > SHORT_MAX || h0 > SHORT_MAX) {
                val scaleBig = minOf(SHORT_MAX.toFloat() / w0, SHORT_MAX.toFloat() / h0)
                val scaleSmall = maxOf(SHORT_MIN.toFloat() / w0, SHORT_MIN.toFloat() / h0)
                val scale = minOf(maxOf(scaleBig, scaleSmall), 1f)
                w1 = (w0 * scale).toInt().coerceAtLeast(1)
                h1 = (h0 * scale).toInt().coerceAtLeast(1)
            } else {
                w1 = w0
                h1 = h0
            }

            // Halves while the halved size still covers the target, so the decoder does the coarse
            // reduction. For 4000x2000 to 800x400 this stops at inSampleSize 4 (1000x500). When
            // the target equals the source, it stays 1.
            var inSampleSize = 1
            while (w0 / 2 >= w1 && h0 / 2 >= h1) {
                w0 /= 2
                h0 /= 2
                inSampleSize *= 2
            }

            val decodeOpts = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            val bmp = BitmapFactory.decodeFile(sourceFile.absolutePath, decodeOpts)
                ?: run {
                    Log.w("ImageCompressor", "full decode failed, return original")
                    return sourceFile
                }
            // The decoder may not land exactly on the target, so an exact scale follows. The
            // decoded bitmap is recycled only when a new one was made.
            bitmap = if (bmp.width == w1 && bmp.height == h1) {
                bmp
            } else {
                Bitmap.createScaledBitmap(bmp, w1, h1, true).also {
                    if (it != bmp) bmp.recycle()
                }
            }
        } else {
            return sourceFile
        }

        var orientation = ExifInterface.ORIENTATION_NORMAL
        try {
            // If the read fails, orientation stays normal and no rotation is applied.
            orientation = ExifInterface(sourceFile.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: Exception) {
            Log.w("ImageCompressor", "exif read failed: ${e.message}")
        }
        // Only the three EXIF rotations are handled. Mirrored orientations are left unchanged.
        val exifDegree = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }

        // Rotation runs after scaling, so a 90 or 270 degree turn swaps the final width and
        // height.
        val outBitmap = if (exifDegree != 0f) {
            val matrix = Matrix().apply { postRotate(exifDegree) }
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (rotated != bitmap) bitmap.recycle()
            rotated
        } else {
            bitmap
        }

        val cacheDir = (AppHolder.getInstance() as FlowApplication).cacheDir
        val prefix = StringBuilder("hh_img_")
            .append(System.currentTimeMillis())
            .append('_')
        // createTempFile adds its own unique part after the prefix, so repeated calls get separate
        // files.
        val cacheFile = File.createTempFile(prefix.toString(), ".jpg", cacheDir)

        // Each pass rewrites the same file, for at most nine passes from 90 down to 10. The last
        // file is returned even if it still exceeds MAX_BYTES.
        var quality = JPEG_QUALITY_INITIAL
        do {
            FileOutputStream(cacheFile).use { fos ->
                outBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            }
            if (cacheFile.length() <= MAX_BYTES || quality <= JPEG_QUALITY_MIN) break
            quality -= JPEG_QUALITY_STEP
        } while (true)

        outBitmap.recycle()
        return cacheFile
    }

    private const val MAX_BYTES = 2L * 1024 * 1024
    private const val SHORT_MIN = 400
    private const val SHORT_MAX = 420
    private const val JPEG_QUALITY_INITIAL = 90
    private const val JPEG_QUALITY_MIN = 10
    private const val JPEG_QUALITY_STEP = 10
}

/*
 * Finds and decodes QR codes in a CameraX analysis stream, and in still bitmaps through a
 * companion helper. For each frame, analyze() uses computeCropRect() to map the on-screen scan
 * box, enlarged by scaleFactor, into image pixels. It falls back to a centered square when that
 * mapping fails or is too small. decodeCrop() then copies that region out of the first plane via
 * cropPixels(), turns it into gray ARGB pixels and asks the shared QRCodeReader to decode it,
 * trying a hybrid binarizer first and a global-histogram one second. Decoded text goes to
 * onResult, and the frame is closed in every case.
 */
package scanner

import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * scanRect is in the preview view's pixel coordinates; onResult receives the decoded text, at most
 * once per analyzed frame.
 */
class ZXingAnalyzer(
    val scanRect: RectF,
    val previewView: PreviewView,
    val onResult: (String) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * One reader instance is reused for every frame this analyzer decodes.
     */
    val reader = QRCodeReader()
    /**
     * Enlargement applied to scanRect around its center before mapping; with 1.7 a 200-px-wide box
     * becomes 340 px, 70 px more on each side.
     */
    val scaleFactor = 1.7f

    /**
     * 计算扫描框按比例扩大后映射到图像坐标系中的裁剪区域，失败时返回 null
     */
    fun computeCropRect(imageWidth: Int, imageHeight: Int): Rect? {
        return try {
            val viewWidth = previewView.width.toFloat()
            val viewHeight = previewView.height.toFloat()

            // Before layout the view reports zero size; returning null makes analyze() use its
            // centered fallback.
            if (viewWidth <= 0f || viewHeight <= 0f) {
                return null
            }

            val imageRatio = imageWidth.toFloat() / imageHeight.toFloat()
            val viewRatio = viewWidth / viewHeight

            var scale: Float
            var xOffset: Float
            var yOffset: Float

            when (previewView.scaleType) {
                PreviewView.ScaleType.FILL_CENTER -> {
                    if (imageRatio > viewRatio) {
                        // Example: a 1280x720 image in a 1080x1080 view gives scale 720/1080 ≈
                        // 0.667 and xOffset (1080 − 1920)/2 = −420, so view x 540 maps to (540 +
                        // 420) × 0.667 = 640, the image center.
                        scale = imageHeight / viewHeight
                        xOffset = (viewWidth - (imageWidth / scale)) / 2
                        yOffset = 0f
                    } else {
                        scale = imageWidth / viewWidth
                        xOffset = 0f
                        yOffset = (viewHeight - (imageHeight / scale)) / 2
                    }
                }
                else -> { // FIT_CENTER 等其他模式
                    // The larger ratio shrinks the whole image into the view, so both offsets are
                    // zero or positive, the size of the bars around it.
                    scale = maxOf(imageWidth / viewWidth, imageHeight / viewHeight)
                    xOffset = (viewWidth - (imageWidth / scale)) / 2
                    yOffset = (viewHeight - (imageHeight / scale)) / 2
                }
            }

            // 扩大解析区域 (1.7x Box)
            val expandedWidth = scanRect.width() * scaleFactor
            val expandedHeight = scanRect.height() * scaleFactor

            val extraWidth = (expandedWidth - scanRect.width()) / 2
            val extraHeight = (expandedHeight - scanRect.height()) / 2

            val expandedRect = RectF(
                scanRect.left - extraWidth,
                scanRect.top - extraHeight,
                scanRect.right + extraWidth,
                scanRect.bottom + extraHeight
            )

            // 映射扩大后的矩形
            val left = (expandedRect.left - xOffset) * scale
            // Each view coordinate becomes (coordinate − offset) × scale image pixels; the
            // expanded box may reach past the image, which the clamping below absorbs.
            val top = (expandedRect.top - yOffset) * scale
            val right = (expandedRect.right - xOffset) * scale
            val bottom = (expandedRect.bottom - yOffset) * scale

            // 安全裁剪到图像边界
            val safeLeft = left.toInt().coerceIn(0, imageWidth - 1)
            val safeTop = top.toInt().coerceIn(0, imageHeight - 1)
            // Clamping keeps 0 ≤ left < right ≤ width and likewise vertically, so the rect is
            // never empty and never outside the image, even for a box lying entirely off-image.
            val safeRight = right.toInt().coerceIn(safeLeft + 1, imageWidth)
            val safeBottom = bottom.toInt().coerceIn(safeTop + 1, imageHeight)

            Rect(safeLeft, safeTop, safeRight, safeBottom)

        } catch (e: Exception) {
            // Any failure here is logged and handled like a missing rect.
            Log.e("ZXingAnalyzer", "Error calculating expanded crop rect", e)
            null
        }
    }

    override fun analyze(image: ImageProxy) {
        try {
            val plane = image.planes[0]
            val woffset = image.width
            val hoffset = image.height

            // 计算扩大后的裁剪区域
            val cropRect = computeCropRect(woffset, hoffset)

            // 安全检查
            if (cropRect != null &&
                cropRect.left >= 0 && cropRect.top >= 0 &&
                cropRect.right <= woffset && cropRect.bottom <= hoffset &&
                cropRect.width() > 100 && cropRect.height() > 100) { // 加大最小尺寸检查

                // Given the clamping in computeCropRect, the bounds checks already hold, so a null
                // rect or a side of 100 px or less is what sends a frame to the fallback.
                decodeCrop(plane, woffset, hoffset, cropRect)
            } else {
                // 安全降级：使用中心区域（尺寸为短边的 60%）
                val minDimension = minOf(woffset, hoffset)
                // Example: a 640x480 frame gives a 288-px square at left 176, top 96.
                val squareSize = (minDimension * 0.6f).toInt()
                val left = (woffset - squareSize) / 2
                val top = (hoffset - squareSize) / 2
                val fallbackRect = Rect(left, top, left + squareSize, top + squareSize)

                decodeCrop(plane, woffset, hoffset, fallbackRect)
            }
        } catch (e: Exception) {
            Log.e("ZXingAnalyzer", "Analysis error", e)
        } finally {
            // Closing in finally releases the frame even after an error; CameraX delivers no
            // further images to the analyzer until the current one is closed.
            image.close()
        }
    }

    fun decodeCrop(plane: ImageProxy.PlaneProxy, imageWidth: Int, imageHeight: Int, rect: Rect) {
        try {
            val croppedData = cropPixels(plane, imageWidth, imageHeight, rect)
            val cropWidth = rect.width()
            val cropHeight = rect.height()

            // 检查数据有效性
            if (croppedData.size != cropWidth * cropHeight || croppedData.isEmpty()) {
                // An empty array is how cropPixels reports a failure, so this frame is skipped.
                return
            }

            // YUV 转 Luminance (灰度)
            val darr = IntArray(croppedData.size)
            for (i in croppedData.indices) {
                // The mask turns the signed byte back into 0–255: byte −56 becomes 200 and the
                // pixel 0xFFC8C8C8, an opaque gray that RGBLuminanceSource reads back as luminance
                // 200.
                val valY = croppedData[i].toInt() and 0xFF
                darr[i] = (0xFF shl 24) or (valY shl 16) or (valY shl 8) or valY
            }

            val source = RGBLuminanceSource(cropWidth, cropHeight, darr)

            // 尝试解码策略 1
            try {
                // 创建 BinaryBitmap
                val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                val result = reader.decode(binaryBitmap)
                onResult(result.text)
                // Returning after a hit skips the second binarizer.
                return
            } catch (e: NotFoundException) {
                // 失败，尝试策略 2
            }

            // 尝试解码策略 2: 换用另一种 Binarizer
            try {
                // Only NotFoundException reaches this second attempt; other decode exceptions from
                // the first go to the outer catch and are logged.
                val binaryBitmap2 = BinaryBitmap(GlobalHistogramBinarizer(source))
                val result2 = reader.decode(binaryBitmap2)
                onResult(result2.text)
            } catch (e: NotFoundException) {
                // 两种策略均未识别到条码
            }

        } catch (e: Exception) {
            Log.e("ZXingAnalyzer", "Error processing cropped area", e)
        }
    }

    /**
     * 裁剪 YUV 数据 (仅处理 Y 平面/Luminance plane)
     */
    companion object {
        /**
         * Decodes a QR code in a still image (a picked photo) with the reader and the two
         * binarizers analyze() uses on camera frames; null when none is found.
         */
        fun decodeBitmap(bitmap: Bitmap): String? {
            // One ARGB int per pixel of the whole bitmap; still images are neither cropped nor
            // scaled.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            val reader = QRCodeReader()
            return try {
                reader.decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: Exception) {
                // Unlike decodeCrop, any exception from the first attempt leads to the
                // global-histogram retry.
                try {
                    reader.decode(BinaryBitmap(GlobalHistogramBinarizer(source))).text
                } catch (e2: Exception) {
                    null
                }
            }
        }

        fun cropPixels(plane: ImageProxy.PlaneProxy, imageWidth: Int, imageHeight: Int, cropRect: Rect): ByteArray {
            try {
                // Rewinding makes the copy start at position zero even if the buffer was read
                // before; the whole plane is copied, not just the crop.
                val buffer = plane.buffer.also { it.rewind() }
                val data = ByteArray(buffer.remaining())
                buffer.get(data)

                val pixelStride = plane.pixelStride
                val rowStride = plane.rowStride
                val cropWidth = cropRect.width()
                val cropHeight = cropRect.height()
                val croppedData = ByteArray(cropWidth * cropHeight)

                var croppedIndex = 0
                for (row in cropRect.top until cropRect.bottom) {
                    if (row < 0 || row >= imageHeight) {
                        // Rows and columns outside the image advance croppedIndex without writing,
                        // leaving zeros so later pixels stay aligned to rows of cropWidth.
                        croppedIndex += cropWidth
                        continue
                    }
                    val rowStart = row * rowStride
                    var colIndex = cropRect.left

                    while (colIndex < cropRect.right) {
                        if (colIndex < 0 || colIndex >= imageWidth) {
                            croppedIndex++
                            colIndex++
                            continue
                        }

                        // Example: row 100, column 50 with rowStride 1280 and pixelStride 1 reads
                        // offset 128050; rowStride can exceed imageWidth when rows are padded.
                        val sourceIndex = rowStart + colIndex * pixelStride

                        // Offsets past the end of the copied plane are skipped and stay zero.
                        if (sourceIndex >= 0 && sourceIndex < data.size && croppedIndex < croppedData.size) {
                            croppedData[croppedIndex] = data[sourceIndex]
                        }
                        croppedIndex++
                        colIndex++
                    }
                }
                return croppedData
            } catch (e: Exception) {
                Log.e("ZXingAnalyzer", "Error extracting cropped data", e)
                // The empty array is the failure marker that decodeCrop checks.
                return ByteArray(0)
            }
        }
    }
}

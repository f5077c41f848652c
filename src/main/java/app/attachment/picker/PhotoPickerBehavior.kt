/*
 * Launches the system image picker and validates the chosen image before handing it to the
 * callback as an on-device attachment. pick remembers the allowed extensions and opens either the
 * single-item content picker or the multi-item visual media picker. Both result handlers feed
 * processImage or deliverEmpty. processImage checks, in order, the detected type, byte size,
 * decodability, and minimum and maximum pixel dimensions, and it compresses moderately oversized
 * images. Each rejection reports null through deliverEmpty.
 */
package app.attachment.picker

import android.net.Uri
import android.util.Log
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.home.mode.ModeManager
import app.mime.FileTypeDetector
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.chat.api.attachment.ImageAttachment
import cn.pelrodor.ai.chat.api.attachment.OnDeviceImageAttachment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ImageUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.getStringFormatted
import cn.pelrodor.ai.common.util.mime.MimeMainType
import cn.pelrodor.ai.chat.api.attachment.getFileInfo
import utils.getFileSize

/**
 * 图片选择器行为：单选 / 多选图片，并在返回后进行：
 * - MIME 白名单与扩展名校验
 * - 文件大小阈值：超限时回传 null
 * - 尺寸下限/压缩上限处理
 * - 成功路径产出 Uri 与 FileInfo，并回传 OnDeviceImageAttachment
 */
class PhotoPickerBehavior(
    val fragment: BaseFragment,
    val callback: AttachmentPicker.AttachmentPickCallback,
    maxItems: Int
) : AttachmentPicker<ImageAttachment> {

    /**
     * Read later by processImage for type detection, so pick must set it before results arrive.
     */
    var acceptedExts: List<String> = emptyList()

    // 单选图片选择器
    val pickImage = fragment.registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let { processImage(it) } ?: deliverEmpty()
    }

    // 多选（最多 maxItems 张图，至少为 2）
    val pickImages = fragment.registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems.coerceAtLeast(2))
    ) { uris ->
        if (uris.isNullOrEmpty()) {
            deliverEmpty()
        } else {
            // 仅处理首张
            processImage(uris[0])
        }
    }

    override fun pick(acceptTypes: AcceptFileTypes) {
        acceptedExts = acceptTypes.fileExtensions
        try {
            if (acceptTypes.maxItemCount == 1) {
                pickImage.launch("image/*")
            } else {
                pickImages.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
        } catch (e: Exception) {
            Log.e("SelectPhotoBehavior", "DEBUG: 选择图片失败")
        }
    }

    fun processImage(uri: Uri) {
        // Without an attached activity the method returns without calling the callback.
        val ctx = fragment.activity ?: return
        // 1. MIME 白名单校验（使用扩展名）
        val mappedType = FileTypeDetector.detect(ctx, uri, MimeMainType.Image, acceptedExts)
        // Only the first MIME type of the detected spec is kept, and a null or empty one rejects
        // the image.
        val mime = mappedType?.mimeTypes?.firstOrNull()
        if (mime.isNullOrEmpty()) {
            Log.e("SelectPhotoBehavior", "DEBUG: 文件类型不支持")
            deliverEmpty()
            return
        }
        // 2. 文件大小校验
        val sizeRaw = ctx.getFileSize(uri).takeIf { it > 0 }
        // A size of zero or less becomes null through takeIf and rejects the image.
        if (sizeRaw == null) {
            Log.e("SelectPhotoBehavior", "DEBUG: 文件大小出错")
            deliverEmpty(); return }
        // The limit comes from the current mode's upload config and defaults to 20 × 1024 × 1024 =
        // 20971520 bytes.
        val maxFileSize = ModeManager.findMode().uploadConfig?.maxFileSize ?: (20 * 1024 * 1024L)
        if (sizeRaw > maxFileSize) {
            Log.e("SelectPhotoBehavior", "DEBUG: 文件太大了")
            // The toast shows the limit in whole megabytes, e.g. 20971520 / 1024 / 1024 = 20.
            ToastUtils.showToastText(getStringFormatted(R.string.max_image_size_exceeded, maxFileSize / 1024 / 1024))
            deliverEmpty(); return }
        // 3. 尺寸校验与压缩
        val bitmap = ImageUtils.run { uri.decodeSampledBitmap(-1, -1) }
        if (bitmap == null) {
            Log.e("SelectPhotoBehavior", "DEBUG: 文件出错")
            deliverEmpty(); return
        }
        // Images narrower or shorter than 5 pixels are rejected.
        if (bitmap.width < 5 || bitmap.height < 5) {
            Log.e("SelectPhotoBehavior", "DEBUG: 文件太小了")
            deliverEmpty(); return
        }
        // Either side above 8150 px triggers the large-image path. A 9000 × 6000 image has both
        // sides below 16300, so it is compressed to a new URI, while a 17000 × 4000 image is
        // rejected outright.
        val finalUri = if (bitmap.width > 8150f || bitmap.height > 8150f) {
            // 超过 8150 时，未超过两倍则尝试压缩
            if (bitmap.width < 2 * 8150f && bitmap.height < 2 * 8150f) {
                val compressed = ImageUtils.saveCompressedImage(uri)
                if (compressed == null) {
                    Log.e("SelectPhotoBehavior", "DEBUG: 文件尺寸压缩失败")
                    deliverEmpty(); return
                }
                compressed
            } else {
                Log.e("SelectPhotoBehavior", "DEBUG: 文件尺寸太大了")
                deliverEmpty(); return
            }
        } else uri
        // 4. 产出 FileInfo
        val info: FileInfo = getFileInfo(finalUri)
        // The attachment and its FileInfo use the compressed URI when one was produced, otherwise
        // the picked one.
        callback.onResult(OnDeviceImageAttachment(finalUri, info))
    }

    fun deliverEmpty() {
        // 取消或失败时回传 null
        callback.onResult(null)
    }
}

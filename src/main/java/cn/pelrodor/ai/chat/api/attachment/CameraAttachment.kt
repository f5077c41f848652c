package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri
import kotlinx.parcelize.Parcelize

import androidx.annotation.Keep

/**
 * 调用相机拍照获得的图片
 * @param uri  图片的Uri地址
 */
@Parcelize
@Keep
data class CameraAttachment(
    override val uri: Uri,
    override val fileInfo: FileInfo
) : ImageAttachment(uri, fileInfo)

package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri

import androidx.annotation.Keep

/**
 * Same fields as CameraAttachment; attachmentType still reports PHOTO for it.
 */
@Keep
data class CodeCameraAttachment(
    override val uri: Uri,
    override val fileInfo: FileInfo
) : ImageAttachment(uri, fileInfo)

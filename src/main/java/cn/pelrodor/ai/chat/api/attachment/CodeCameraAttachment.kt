/*
 * Camera-image attachment parcelled by Parcelize, which Attachment.attachmentType reports as PHOTO
 * rather than CODE_CAMERA.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri
import kotlinx.parcelize.Parcelize

import androidx.annotation.Keep

@Parcelize
@Keep
data class CodeCameraAttachment(
    override val uri: Uri,
    override val fileInfo: FileInfo
) : ImageAttachment(uri, fileInfo)

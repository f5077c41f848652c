/*
 * Builds the upload request from an attachment; photos and other files differ only in how fileType
 * is chosen.
 */
package cn.pelrodor.ai.home.impl.bean

import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.spaces.api.util.SpaceFileType

fun Attachment.toUploadManusRequestBean(): UploadManusRequestBean {
    return if (attachmentType == AttachmentType.PHOTO) {
        // For a photo the raw extension becomes the type: "a.JPG" gives "JPG", and a name without
        // a dot gives an empty type.
        val suffix = fileInfo.fileName.substringAfterLast('.', "")
        UploadManusRequestBean(fileInfo.fileName, suffix, fileId, ossPath ?: "")
    } else {
        val suffix = fileInfo.fileName.substringAfterLast('.', "")
        // Other files use SpaceFileType's mapped type and fall back to fileInfo.fileType when that
        // is null or blank; a null ossPath is sent as empty.
        UploadManusRequestBean(
            fileInfo.fileName,
            SpaceFileType.fromExtension(suffix).type.takeIf { !it.isNullOrBlank() } ?: fileInfo.fileType,
            fileId,
            ossPath ?: ""
        )
    }
}

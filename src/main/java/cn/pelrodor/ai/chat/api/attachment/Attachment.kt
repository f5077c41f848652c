/*
 * Sealed base for chat attachments. It carries an id, a URL, an upload path and file info, and
 * maps each concrete subclass to an AttachmentType.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.os.Parcelable

import androidx.annotation.Keep

@Keep
sealed class Attachment(
    @Keep open var fileId: String = "",
    @Keep open val fileUrl: String = "",
    // 上传oss后返回的路径
    @Keep open var ossPath: String? = "",
    fileInfo: FileInfo = FileInfo("", 0, "")
) : Parcelable {

    /**
     * Subclasses override this, so the getter returns their value rather than the value set here.
     */
    open val fileInfo: FileInfo = fileInfo

    /**
     * Image variants, including the code and remote ones, map to PHOTO, and file variants map to
     * FILE. Any other subclass, such as DummyAttachment, yields null, so the CODE_* entries are
     * never returned here.
     */
    val attachmentType: AttachmentType?
        get() = when (this) {
            is CameraAttachment,
            is OnDeviceImageAttachment,
            is CodeCameraAttachment,
            is OnCodeDeviceImageAttachment,
            is RemoteImageAttachment -> {
                AttachmentType.PHOTO
            }
            is FileAttachment,
            is CodeFileAttachment,
            is RemoteFileAttachment -> {
                AttachmentType.FILE
            }
            is SpaceFileAttachment -> {
                AttachmentType.SPACE_FILE
            }
            else -> null
        }
}

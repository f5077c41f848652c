/*
 * Holds the attachment panel state as LiveData: the selectable attachment items, the preview list,
 * the send and uploading flags, and a concurrent map of upload tasks. Each public property returns
 * a private backing field. Some of those fields are declared after their getters, which is
 * harmless because a getter only runs when the property is read. The derived upload check near the
 * preview list reads _previewItems while it is being built, so it must stay below that field.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.chat.api.attachment.AttachmentTypes
import cn.pelrodor.ai.home.impl.ui.attachment.AttachmentItemModel
import cn.pelrodor.ai.home.impl.ui.attachment.preview.AttachmentPreviewItem
import upload.UploadTask
import java.util.concurrent.ConcurrentHashMap

internal class AttachmentPanelModelDelegate : AttachmentPanelContract {
    override val attachmentItems: MutableLiveData<List<AttachmentItemModel.AttachmentItem>>
        get() = _attachmentItems

    /**
     * Starts with one item for each entry of AttachmentTypes.all, in that order.
     */
    private val _attachmentItems = MutableLiveData<List<AttachmentItemModel.AttachmentItem>>(
        AttachmentTypes.all.map { AttachmentItemModel.AttachmentItem(it) }.toMutableList()
    )

    override val previewItems: MutableLiveData<List<AttachmentPreviewItem>>
        get() = _previewItems
    /**
     * Starts as an empty list.
     */
    private val _previewItems =
        MutableLiveData<List<AttachmentPreviewItem>>(ArrayList())

    // 所有文件都有 fileId、所有图片都有 fileUrl 时为 true
    private val allAttachmentUploadSuccess = _previewItems.map { iAttachmentPreviewItems ->
        val filesUploaded = iAttachmentPreviewItems
            .filter { it.attachment.attachmentType == AttachmentType.FILE }
            .all { it.attachment.fileId.isNotBlank() }
        val photosUploaded = iAttachmentPreviewItems
            .filter { it.attachment.attachmentType == AttachmentType.PHOTO }
            .all { it.attachment.fileUrl.isNotBlank() }
        filesUploaded && photosUploaded
    }

    override val canSend: MutableLiveData<Boolean>
        get() = _canSend

    /**
     * Sending is allowed from the start.
     */
    private val _canSend = MutableLiveData(true)

    /**
     * Keyed by string; a ConcurrentHashMap lets tasks be added and removed from several threads
     * without external locking.
     */
    override val uploadTasks = ConcurrentHashMap<String, UploadTask>()

    override val uploading: MutableLiveData<Boolean>
        get() = _uploading

    /**
     * Starts false while the task map is still empty.
     */
    private val _uploading = MutableLiveData(false)
}

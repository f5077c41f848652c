/*
 * Runs one attachment's upload. It marks the item uploading at zero progress and uploads it
 * through the repository on the IO dispatcher. Files that are neither photos nor legacy suffixes
 * then go through a sync step, whose file id replaces the first one. The resulting status picks
 * what happens next: preview updates when processing, delayed removal for a failed photo, or a
 * mode-based refresh on success. Any failed response removes the item through the delegate and
 * stops the run.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.repostValue
import cn.pelrodor.ai.home.impl.HomeRepository
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import app.threading.MainDispatchers
import attachmentconfig.AttachmentTypes
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.home.mode.ModeManager
import attachment.AttachmentItem

internal class UploadAttachmentTask(
    private val item: AttachmentItem,
    private val delegate: AttachmentPanelViewDelegate
) {
    suspend fun run() {
        item.status.postOrSetValue(IUploadItem.Status.UPLOADING)
        item.progress.postOrSetValue(0)

        val uploadResponse = withContext(MainDispatchers.ioDispatcher) {
            if (item.attachment.attachmentType == AttachmentType.PHOTO) {
                HomeRepository.preloadImage(item.attachment)
            } else {
                HomeRepository.preloadFile(item.attachment)
            }
        }

        if (!uploadResponse.isSuccess()) {
            delegate.removeFailedAttachment(item)
            return
        }

        // A missing file id is stored as an empty string, so later code never sees null here.
        item.attachment.fileId = uploadResponse.successData.fileId ?: ""

        // Example: "Report.PDF" gives "pdf". A name with no dot gives an empty suffix, which is
        // never in the legacy set.
        val fileSuffix =
            item.attachment.fileInfo.fileName.substringAfterLast('.', "").lowercase()

        // Photos and legacy suffixes take their status straight from the upload response. Every
        // other file needs the sync response first.
        val uploadStatus = if (item.attachment.attachmentType == AttachmentType.PHOTO
            || fileSuffix in AttachmentTypes.legacySuffixes
        ) {
            uploadResponse.successData.getUploadItemStatus()
        } else {
            val syncFileResp = withContext(MainDispatchers.ioDispatcher) {
                syncAttachmentFile(uploadResponse)
            }
            if (!syncFileResp.isSuccess() || syncFileResp?.data == null) {
                delegate.removeFailedAttachment(item)
                return
            }
            if (syncFileResp.data?.fileId.isNullOrEmpty()) {
                delegate.removeFailedAttachment(item)
                return
            }
            // The non-null assertion is guarded by the null-or-empty check just above.
            item.attachment.fileId = syncFileResp.successData.fileId!!
            delay(100)
            syncFileResp.successData.getUploadItemStatus()
        }

        item.status.postOrSetValue(uploadStatus)

        if (uploadStatus == IUploadItem.Status.PROCESSING) {
            if (fileSuffix in AttachmentTypes.legacySuffixes) {
                // 旧的预览状态更新方式
                delegate.updateAttachmentPreviewStatusOld(item)
            } else {
                // 新的预览状态更新方式
                delegate.updateAttachmentPreviewStatus(item)
            }
        } else if (uploadStatus == IUploadItem.Status.UPLOAD_FAILED
            && item.attachment.attachmentType == AttachmentType.PHOTO
        ) {
            // A failed photo resets the delegate's debounced task on the main thread, waits 500
            // ms, then drops the item. The return skips the ossPath update and the repost below.
            MainThread.mainHandler.post { scheduleDelayedUpdate(delegate) }
            delay(500)
            finishRemoval()
            return
        } else if (uploadStatus == IUploadItem.Status.UPLOAD_SUCCESS) {
            delegate.refreshAttachmentOnAppCodeChange(ModeManager.findMode().appCode, item)
        }
        // The ossPath always comes from the first upload response, even when a sync ran.
        item.attachment.ossPath = uploadResponse.successData.ossPath ?: ""
        // Reposting makes observers see the in-place changes made to the item.
        delegate.model.attachmentContract.uploadItems.repostValue()
    }

    private fun finishRemoval() {
        // The list is changed in place and the same instance is posted again. A null list is
        // posted as null.
        val items = delegate.model.attachmentContract.uploadItems.value

        if (items != null) {
            items.removeItem(item)
        }
        delegate.model.attachmentContract.uploadItems.postOrSetValue(items)
    }

    companion object {
        /**
         * Removing the pending callback before posting means calls less than 500 ms apart leave
         * only one run queued.
         */
        fun scheduleDelayedUpdate(delegate: AttachmentPanelViewDelegate) {
            MainThread.mainHandler.apply {
                removeCallbacks(delegate.mainThreadTask)
                postDelayed(delegate.mainThreadTask, 500)
            }
        }
    }
}

private fun MutableList<AttachmentItem>.removeItem(item: AttachmentItem) {
    remove(item)
}

/*
 * Polls the upload status of one attachment and writes the result into the panel's upload state.
 * The fetch runs on the IO dispatcher. A PROCESSING status waits three seconds and starts this
 * function again in the fragment's lifecycleScope. Any other status is stored on the item and the
 * list is re-posted. Photos are dropped from the list on failure, while other types stay in it as
 * UPLOAD_FAILED.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import androidx.lifecycle.lifecycleScope
import attachment.AttachmentItem
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.repostValue
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import app.threading.MainDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.home.mode.ModeManager

internal suspend fun runUpdateAttachmentPreviewStatus(
    delegate: AttachmentPanelViewDelegate,
    item: AttachmentItem
) {
    val data = withContext(MainDispatchers.ioDispatcher) { fetchAttachmentUploadStatus(item) }
    if (data.isSuccess()) {
        val itemStatus = data.successData.getUploadItemStatus()
        if (itemStatus != IUploadItem.Status.PROCESSING) {
            item.status.postOrSetValue(itemStatus)
            // The list object itself does not change, so it is posted again to make observers pick
            // up the item's new status.
            delegate.model.attachmentContract.uploadItems.repostValue()

            if (itemStatus == IUploadItem.Status.UPLOAD_FAILED
                && item.attachment.attachmentType == AttachmentType.PHOTO) {
                val attachmentList = delegate.model.attachmentContract.uploadItems
                // The item is removed only when the current value is a MutableList, but the list
                // is re-posted either way.
                val mutableList = attachmentList.value as? MutableList<AttachmentItem>
                mutableList?.also {
                    it.remove(item)
                }
                attachmentList.postOrSetValue(attachmentList.value)
                // Returning here skips the app-code refresh for a photo that has already left the
                // list.
                return
            }

            delegate.refreshAttachmentOnAppCodeChange(ModeManager.findMode().appCode, item)
        } else { // PROCESSING
            delay(3000)
            // Each poll is a new coroutine tied to the fragment's lifecycle rather than a loop in
            // this call.
            delegate.requireFragment().lifecycleScope.launch {
                runUpdateAttachmentPreviewStatus(delegate, item)
            }
        }
    } else {
        // A failed status request removes a photo after delegate.mainThreadTask is rescheduled,
        // and marks any other file UPLOAD_FAILED.
        if(item.attachment.attachmentType == AttachmentType.PHOTO) {
            // 移除未执行的回调，延迟 500ms 后再执行
            MainThread.mainHandler.post {
                MainThread.mainHandler.removeCallbacks(delegate.mainThreadTask)
                MainThread.mainHandler.postDelayed(delegate.mainThreadTask, 500)
            }
            // 延迟 500ms 后再移除
            delay(500)
            val attachmentList = delegate.model.attachmentContract.uploadItems
            val mutableList = attachmentList.value as? MutableList<AttachmentItem>
            mutableList?.also {
                it.remove(item)
            }
            attachmentList.postOrSetValue(attachmentList.value)
        } else {
            item.status.postOrSetValue(IUploadItem.Status.UPLOAD_FAILED)
            delegate.model.attachmentContract.uploadItems.repostValue()
        }
    }
}

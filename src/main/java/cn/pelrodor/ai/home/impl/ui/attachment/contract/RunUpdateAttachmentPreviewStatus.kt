package cn.pelrodor.ai.home.impl.ui.attachment.contract

import androidx.lifecycle.lifecycleScope
import attachment.AttachmentItem
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.common.util.MainHandler
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.repostValue
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import cn.pelrodor.ai.network.model.getSuccessData
import cn.pelrodor.ai.network.model.isSuccess
import dispatchers.ioDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.home.mode.ModeManager

/**
 * Polls until the status leaves PROCESSING. Each retry is a new coroutine in the owner's
 * lifecycleScope, so polling stops once that lifecycle is destroyed.
 */
private suspend fun runUpdateAttachmentPreviewStatus(
    delegate: AttachmentPanelViewDelegate,
    item: AttachmentItem
) {
    val data = withContext(ioDispatcher) { fetchAttachmentStatus(item) }
    if (data.isSuccess()) {
        val itemStatus = data.getSuccessData().uploadItemStatus
        if (itemStatus != IUploadItem.Status.PROCESSING) {
            item.statusLiveData().postOrSetValue(itemStatus)
            delegate.model.attachmentContract.items.repostValue()

            // A photo that failed to upload is dropped from the list rather than shown as failed.
            // Returning here skips updateAttachmentMode.
            if (itemStatus == IUploadItem.Status.UPLOAD_FAILED
                && item.attachment.attachmentType == AttachmentType.PHOTO) {
                val attachmentList = delegate.model.attachmentContract.items
                // Removal is in place, so it happens only if the list really is mutable. Otherwise
                // nothing is removed, but the list is still reposted.
                val mutableList = attachmentList.value as? MutableList<AttachmentItem>
                mutableList?.also {
                    it.remove(item)
                }
                // Reposting the same list instance makes observers see the in-place removal.
                attachmentList.postOrSetValue(attachmentList.value)
                return
            }

            delegate.updateAttachmentMode(ModeManager.getModeCode(), item)
        } else { // PROCESSING
            // Each retry is launched 3000 ms after the last check.
            delay(3000)
            delegate.lifecycleOwner().lifecycleScope.launch {
                runUpdateAttachmentPreviewStatus(delegate, item)
            }
        }
    } else {
        // On a failed fetch, photos are removed after a 500 ms wait, and other types are marked
        // UPLOAD_FAILED.
        if(item.attachment.attachmentType == AttachmentType.PHOTO) {
            // 移除未执行的回调，延迟 500ms 后再执行
            MainHandler.post {
                MainHandler.removeCallbacks(delegate.imagePointRunnable)
                MainHandler.postDelayed(delegate.imagePointRunnable, 500)
            }
            // 延迟 500ms 后再移除
            delay(500)
            val attachmentList = delegate.model.attachmentContract.items
            val mutableList = attachmentList.value as? MutableList<AttachmentItem>
            mutableList?.also {
                it.remove(item)
            }
            attachmentList.postOrSetValue(attachmentList.value)
        } else {
            item.statusLiveData().postOrSetValue(IUploadItem.Status.UPLOAD_FAILED)
            delegate.model.attachmentContract.items.repostValue()
        }
    }
}

package cn.pelrodor.ai.home.impl.ui.attachment.contract

import androidx.lifecycle.lifecycleScope
import attachment.AttachmentItem
import cn.pelrodor.ai.common.util.repostValue
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import cn.pelrodor.ai.network.model.getSuccessData
import cn.pelrodor.ai.network.model.isSuccess
import dispatchers.ioDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.home.mode.ModeManager

private suspend fun runUpdateAttachmentPreviewStatusOld(
    item: AttachmentItem,
    delegate: AttachmentPanelViewDelegate
) {
    val data = withContext(ioDispatcher) {
        fetchAttachmentStatusOld(item)
    }
    if (data.isSuccess()) {
        val itemStatus = data.getSuccessData().uploadItemStatus
        if (itemStatus != IUploadItem.Status.PROCESSING) {
            // Assigning value directly must run on the main thread. withContext returns to the
            // caller's dispatcher, so the caller must be on main.
            item.statusLiveData().value = itemStatus
            delegate.model.attachmentContract.items.repostValue()
            delegate.updateAttachmentMode(ModeManager.getModeCode(), item)
        } else {
            delay(3000)
            delegate.lifecycleOwner().lifecycleScope.launch {
                runUpdateAttachmentPreviewStatusOld(item, delegate)
            }
        }
    } else {
        // Every failed fetch marks the item failed, photos included; nothing is removed from the
        // list.
        item.statusLiveData().value = IUploadItem.Status.UPLOAD_FAILED
        delegate.model.attachmentContract.items.repostValue()
    }
}

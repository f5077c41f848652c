/*
 * Polls an attachment's status through fetchAttachmentStatusOld on the IO dispatcher. A PROCESSING
 * status waits three seconds and relaunches this function in the fragment's lifecycleScope. Any
 * other status is set on the item, the list is re-posted and the panel refresh runs with the
 * current mode's appCode. A response that isSuccess rejects marks the item UPLOAD_FAILED for every
 * attachment type.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import androidx.lifecycle.lifecycleScope
import attachment.AttachmentItem
import cn.pelrodor.ai.common.util.repostValue
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import app.threading.MainDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.home.mode.ModeManager

internal suspend fun runUpdateAttachmentPreviewStatusOld(
    item: AttachmentItem,
    delegate: AttachmentPanelViewDelegate
) {
    val data = withContext(MainDispatchers.ioDispatcher) {
        fetchAttachmentStatusOld(item)
    }
    if (data.isSuccess()) {
        val itemStatus = data.successData.getUploadItemStatus()
        if (itemStatus != IUploadItem.Status.PROCESSING) {
            // The value is assigned directly here, whereas runUpdateAttachmentPreviewStatus goes
            // through postOrSetValue.
            item.status.value = itemStatus
            delegate.model.attachmentContract.uploadItems.repostValue()
            delegate.refreshAttachmentOnAppCodeChange(ModeManager.findMode().appCode, item)
        } else {
            delay(3000)
            delegate.requireFragment().lifecycleScope.launch {
                runUpdateAttachmentPreviewStatusOld(item, delegate)
            }
        }
    } else {
        item.status.value = IUploadItem.Status.UPLOAD_FAILED
        delegate.model.attachmentContract.uploadItems.repostValue()
    }
}

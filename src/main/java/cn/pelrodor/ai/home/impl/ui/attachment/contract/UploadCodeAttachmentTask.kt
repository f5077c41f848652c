/*
 * Uploads one code attachment and updates its state. It marks the item uploading and runs the
 * request on the IO dispatcher. It then either removes the item from the panel, or stores the
 * returned path and republishes the upload list.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import app.threading.MainDispatchers
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.repostValue
import cn.pelrodor.ai.home.impl.bean.CodeUploadFileBean
import attachment.AttachmentItem
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess

import kotlinx.coroutines.withContext

class UploadCodeAttachmentTask(private val item: AttachmentItem, private val delegate: AttachmentPanelViewDelegate) {
    private val model get() = delegate.model
    /**
     * This is a suspend function, so it must be launched from a coroutine; after withContext it
     * resumes on the caller's dispatcher.
     */
    suspend fun run() {
        item.status.postOrSetValue(IUploadItem.Status.UPLOADING)
        item.progress.postOrSetValue(0)
        val response: ResponseData<CodeUploadFileBean>? = withContext(MainDispatchers.ioDispatcher) {
            uploadCodeResponse(item)
        };
        if (!response.isSuccess()) {
            delegate.removeItem(item)
            return
        }

        // update data
        item.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
        // A missing ossPath is stored as an empty string.
        item.attachment.ossPath = response.successData.ossPath ?: ""
        // The list object itself is unchanged, so it is republished for observers to see the
        // mutated item.
        model.attachmentContract.uploadItems.repostValue()
    }
}

/*
 * Uploads a local file into a space and then polls until the server reports that the file has
 * finished syncing. Each upload is one coroutine in the fragment's lifecycle scope that runs three
 * steps in order: send the file to storage, rename it into the space, then sync it. Polling
 * follows the sync, and the retry path goes straight to polling for an item that already has a
 * file bean. Every network call runs on the IO dispatcher, while results, callbacks and status
 * updates run in the fragment's scope. Each launched job is handed to the model so that the model
 * always holds the item's current job.
 */
package cn.pelrodor.ai.spaces.impl.ui.contract

import androidx.lifecycle.lifecycleScope
import app.threading.MainDispatchers
import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.viewmodel.queryFileUploadStatusResponse
import cn.pelrodor.ai.spaces.impl.viewmodel.renameFileInSpaceResponse
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileOssBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileBean
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter.SpaceFileItem
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import spaces.adapter.UploadableItem

/**
 * Holds no upload state of its own; progress lives in each item's status and in the jobs
 * registered with the model.
 */
class SpaceUploadFileViewDelegate {

    /**
     * Must be set through init before any upload or retry, or the first access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var fragment: SpacesFragment
    internal lateinit var viewModel: SpacesViewModel

    /**
     * The model that registers, replaces and removes upload jobs; the viewModel field above is
     * only assigned here.
     */
    internal lateinit var model: SpacesViewModel

    /**
     * Sets the page's view model (also the job model) and the fragment whose scope runs the jobs.
     */
    fun init(viewModel: SpacesViewModel, model: SpacesViewModel, fragment: SpacesFragment) {
        this.viewModel = viewModel
        this.model = model
        this.fragment = fragment
    }


    /**
     * 与上传文件的接口
     */

    private suspend fun uploadFileToOss(
        fileInfo: FileInfo,
        spaceId: String,
        callback: ((SpaceUpdateFileBean?) -> Any?)?
    ): SpaceFileOssBean? {
        // Only the repository call moves to IO; the failure handling below resumes in the caller's
        // scope.
        val result = withContext(MainDispatchers.ioDispatcher) {
            SpacesRepository.uploadFileToOss(spaceId, fileInfo)
        }
        // A failed upload reports null to the callback, sends a tracking event (code is empty when
        // the result has none) and returns null, which makes the elvis in uploadFile end the job.
        if (!result.isSuccess()) {
            callback?.invoke(null)
            TrackingEvent("spaces_content_upload_state").apply {
                addParam("spaceId", spaceId)
                addParam("fileName", fileInfo.fileName)
                addParam("succ", "1")
                addParam("code", result?.code ?: "")
            }.sendCustomHit()
            return null
        }
        return result.successData
    }

    private suspend fun uploadFileToSpace(
        ossFileBean: SpaceFileOssBean,
        updateFileBean: SpaceUpdateFileBean,
        fileInfo: FileInfo,
        spaceId: String,
        callback: ((SpaceUpdateFileBean?) -> Any?)?
    ): SpaceUpdateFileBean? {
        val result = withContext(MainDispatchers.ioDispatcher) {
            // Null ids are sent as empty strings instead of skipping the call.
            SpacesRepository.syncUploadFile(ossFileBean.contentId ?: "", updateFileBean.fileId ?: "")
        }
        if (!result.isSuccess()) {
            callback?.invoke(null)
            TrackingEvent("spaces_content_upload_state").apply {
                addParam("spaceId", spaceId)
                addParam("contentId", ossFileBean.contentId)
                addParam("fileId", updateFileBean.fileId ?: "")
                addParam("fileName", fileInfo.fileName)
                addParam("succ", "1")
                addParam("code", result?.code ?: "")
            }.sendCustomHit()
            return null
        }
        // Returns the bean it was given rather than server data, so the fileId from the rename
        // step carries on into polling.
        return updateFileBean
    }

    private suspend fun uploadUrlToOss(
        spaceId: String,
        itemId: String?,
        callback: ((SpaceFileOssBean?) -> Any?)?,
        url: String?
    ): SpaceFileOssBean? {
        val result = withContext(MainDispatchers.ioDispatcher) {
            SpacesRepository.uploadManusHtmlToOss(url ?: "", spaceId, null)
        }
        if (result.isSuccess() && result.successData.isNotEmpty()) {
            return result.successData.first()
        }
        callback?.invoke(null)
        return null
    }

    private suspend fun renameFileInSpace(
        ossFileBean: SpaceFileOssBean,
        spaceId: String,
        callback: ((SpaceUpdateFileBean?) -> Any?)?,
        fileInfo: FileInfo
    ): SpaceUpdateFileBean? {
        val result = withContext(MainDispatchers.ioDispatcher) {
            // The extra payload for the rename is derived from the storage bean itself.
            renameFileInSpaceResponse(spaceId, ossFileBean, ossFileBean.toUpdateFileExtra())
        }
        if (!result.isSuccess()) {
            callback?.invoke(null)
            TrackingEvent("spaces_content_upload_state").apply {
                addParam("spaceId", spaceId)
                addParam("contentId", ossFileBean.contentId)
                addParam("fileName", fileInfo.fileName)
                addParam("succ", "1")
                addParam("code", result?.code ?: "")
            }.sendCustomHit()
            return null
        }
        return result.successData
    }

    private fun queryFileUploadStatus(
        uploadItem: UploadableItem,
        spaceId: String,
        ossFileBean: SpaceFileOssBean,
        uploadfileBean: SpaceUpdateFileBean,
        callback: ((SpaceUpdateFileBean?) -> Any?)?
    ) {
        val contentId = ossFileBean.contentId
        val fileId = uploadfileBean.fileId ?: ""
        // Every poll round is a fresh coroutine rather than a loop, so the call stack never grows.
        // Polling has no attempt limit: it stops only on success, on a failed query, or when the
        // lifecycle scope is cancelled.
        val job = fragment.lifecycleScope.launch {
            // The file's sync status (uploadSync), the same query the save-to-space flow polls.
            val result = withContext(MainDispatchers.ioDispatcher) {
                queryFileUploadStatusResponse(contentId, fileId)
            }
            if (result.isSuccess()) {
                // Anything short of success means the server is still processing: poll again.
                if (result.successData.getUploadItemStatus() == IUploadItem.Status.UPLOAD_SUCCESS) {
                    uploadItem.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                    // The status is set before the item is removed, so observers of the item see
                    // UPLOAD_SUCCESS.
                    model.removeUploadItem(spaceId, uploadItem)
                    callback?.invoke(uploadfileBean)
                } else {
                    // Example: a pending status at about 0 s leads to a new job querying at about
                    // 1.5 s, and another at about 3 s if the file is still pending.
                    delay(1500)
                    queryFileUploadStatus(
                        uploadItem,
                        spaceId,
                        ossFileBean,
                        uploadfileBean,
                        callback
                    )
                }
                // Both the success and the re-poll branches end here, so only a failed query
                // reaches the failure event below.
                return@launch
            }

            TrackingEvent("spaces_content_upload_state").apply {
                addParam("spaceId", spaceId)
                addParam("contentId", contentId)
                addParam("fileId", fileId)
                addParam("fileName", uploadfileBean.fileName)
                addParam("succ", "1")
                addParam("code", result?.code ?: "")
            }.sendCustomHit()

            callback?.invoke(null)
        }
        // Replaces the job the model holds for this item with the new poll round, so cancelling
        // the item stops whichever round is current.
        model.replaceUploadJob(uploadItem, job)
    }

    fun uploadFile(
        spaceId: String,
        uploadItem: SpaceFileItem,
        callback: ((SpaceUpdateFileBean?) -> Any?)?
    ) {
        val fileInfo = uploadItem.attachment.fileInfo
        val job = fragment.lifecycleScope.launch {
            // The order matters: the rename needs the storage bean, and the sync needs both the
            // contentId and the fileId. Each step invokes the callback with null before returning
            // null, so the callback gets at most one null and the later steps never run.
            val ossFileBean = uploadFileToOss(fileInfo, spaceId, callback) ?: return@launch
            val updateFileBean =
                renameFileInSpace(ossFileBean, spaceId, callback, fileInfo) ?: return@launch
            val uploadfileBean = uploadFileToSpace(
                ossFileBean,
                updateFileBean,
                fileInfo,
                spaceId,
                callback
            ) ?: return@launch
            // 从服务器获取file对应的url
            queryFileUploadStatus(uploadItem, spaceId, ossFileBean, uploadfileBean, callback)
        }
        // Registers the item together with its first job; later poll rounds swap in their own jobs
        // through replaceUploadJob.
        model.trackUploadItem(spaceId, uploadItem, job)
    }

    fun retryUploadFile(
        item: SpaceFileItem,
        spaceId: String
    ) {
        // An item with no file bean has nothing to poll, so retry returns silently without
        // changing its status.
        val file = item.fileBean ?: return
        val contentId = file.contentId
        val fileId = file.extra.fileId ?: ""
        // Marks the item as uploading before the first query, so the UI updates immediately.
        item.status.postOrSetValue(IUploadItem.Status.UPLOADING)
        val job = fragment.lifecycleScope.launch {
            // The file's sync status (uploadSync), as in queryFileUploadStatus.
            val result = withContext(MainDispatchers.ioDispatcher) {
                queryFileUploadStatusResponse(contentId, fileId)
            }
            // Unlike the fresh-upload poll, this path leaves the callback alone and reports only
            // through the item's status.
            if (result.isSuccess()) {
                if (result.successData.getUploadItemStatus() == IUploadItem.Status.UPLOAD_SUCCESS) {
                    item.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                    model.removeUploadItem(spaceId, item)
                    return@launch
                } else {
                    //没有完成，说明还在上传中
                    queryRetryUploadStatus(
                        item,
                        spaceId,
                        contentId,
                        fileId
                    )
                }
                return@launch
            }
            // A failed query marks the item UPLOAD_FAILED, which the item's status observers can
            // act on.
            item.status.postOrSetValue(IUploadItem.Status.UPLOAD_FAILED)
        }
        // Registers the item with this first query job, just as uploadFile does for a new upload.
        model.trackUploadItem(spaceId, item, job)

    }

    private fun queryRetryUploadStatus(
        item: UploadableItem,
        spaceId: String,
        contentId: String,
        fileId: String
    ) {
        val job = fragment.lifecycleScope.launch {
            // The delay comes before the query here, so the immediate first check in
            // retryUploadFile is followed by one check every 1.5 seconds.
            delay(1500)
            val result = withContext(MainDispatchers.ioDispatcher) {
                queryFileUploadStatusResponse(contentId, fileId)
            }
            if (result.isSuccess()) {
                if (result.successData.getUploadItemStatus() == IUploadItem.Status.UPLOAD_SUCCESS) {
                    item.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                    model.removeUploadItem(spaceId, item)
                    return@launch
                } else {
                    //没有完成，说明还在上传中
                    queryRetryUploadStatus(
                        item,
                        spaceId,
                        contentId,
                        fileId
                    )
                }
                return@launch
            }
            item.status.postOrSetValue(IUploadItem.Status.UPLOAD_FAILED)
        }
        // Later rounds replace the registered job, as in queryFileUploadStatus.
        model.replaceUploadJob(item, job)
    }
}

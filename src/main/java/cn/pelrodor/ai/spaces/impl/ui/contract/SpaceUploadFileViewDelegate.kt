package cn.pelrodor.ai.spaces.impl.ui.contract

import androidx.lifecycle.lifecycleScope
import app.threading.MainDispatchers
import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.getSuccessData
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
import functions.Callback1

class SpaceUploadFileViewDelegate {

    /**
     * Jobs are launched in this fragment's lifecycleScope, so they are cancelled when the fragment
     * is destroyed.
     */
    internal lateinit var fragment: SpacesFragment
    internal lateinit var viewModel: SpacesViewModel

    /**
     * This must be assigned before any upload starts, because every job is registered and finished
     * through this model.
     */
    internal lateinit var model: SpacesViewModel


    /**
     * 与上传文件的接口
     */

    private suspend fun uploadFileToOss(
        fileInfo: FileInfo,
        spaceId: String,
        callback: Callback1<SpaceUpdateFileBean>?
    ): SpaceFileOssBean? {
        // The network call runs on the IO dispatcher. The result is then checked back on the
        // caller's dispatcher, which is main for lifecycleScope jobs.
        val result = withContext(MainDispatchers.ioDispatcher) {
            uploadFileToOssResponse(fileInfo, spaceId)
        }
        if (!isSuccess(result)) {
            callback?.invoke(null)
            TrackingEvent("spaces_content_upload_state").apply {
                addParam("spaceId", spaceId)
                addParam("fileName", fileInfo.fileName)
                addParam("succ", "1")
                addParam("code", result?.code ?: "")
            }.sendCustomHit()
            return null
        }
        return result.getSuccessData()
    }

    private suspend fun uploadFileToSpace(
        ossFileBean: SpaceFileOssBean,
        updateFileBean: SpaceUpdateFileBean,
        fileInfo: FileInfo,
        spaceId: String,
        callback: Callback1<SpaceUpdateFileBean>?
    ): SpaceUpdateFileBean? {
        val result = withContext(MainDispatchers.ioDispatcher) {
            uploadFileToSpaceResponse(ossFileBean, updateFileBean)
        }
        if (!isSuccess(result)) {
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
        return result.getSuccessData()
    }

    private suspend fun uploadUrlToOss(
        spaceId: String,
        itemId: String?,
        callback: Callback1<SpaceFileOssBean>?,
        url: String?
    ): SpaceFileOssBean? {
        val result = withContext(MainDispatchers.ioDispatcher) {
            uploadUrlToOssResponse(spaceId, itemId, url)
        }
        // An empty result list counts as a failure, the same as an unsuccessful response. Only the
        // first bean is used.
        if (isSuccess(result) && result.getSuccessData<List<SpaceFileOssBean>>().isNotEmpty()) {
            return result.getSuccessData<List<SpaceFileOssBean>>().first()
        }
        callback?.invoke(null)
        return null
    }

    private suspend fun renameFileInSpace(
        ossFileBean: SpaceFileOssBean,
        spaceId: String,
        callback: Callback1<SpaceUpdateFileBean>?,
        fileInfo: FileInfo
    ): SpaceUpdateFileBean? {
        val result = withContext(MainDispatchers.ioDispatcher) {
            renameFileInSpaceResponse(spaceId, ossFileBean)
        }
        if (!isSuccess(result)) {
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
        return result.getSuccessData()
    }

    private fun queryFileUploadStatus(
        uploadItem: UploadableItem,
        spaceId: String,
        ossFileBean: SpaceFileOssBean,
        uploadfileBean: SpaceUpdateFileBean,
        callback: Callback1<SpaceUpdateFileBean>?
    ) {
        val contentId = ossFileBean.contentId
        val fileId = uploadfileBean.fileId ?: ""
        // Each poll runs as its own job and replaces the previous one in the model, so cancelling
        // the item always targets the pending poll.
        val job = fragment.lifecycleScope.launch {
            val spaceResourcesResponse =
                getSpaceResourcesResponse(spaceId, listOf(contentId))
            val resources = spaceResourcesResponse.response
            // Only one contentId is requested, so only the first meta object is read. A null
            // response or an empty list ends with a tracking event and callback(null).
            if (resources != null && resources.metaObjs.isNotEmpty()) {
                // 获取资源信息
                val file = ossFileBean
                val updateFile = uploadfileBean
                val resource = resources.metaObjs[0]
                // The resource URLs are written to the OSS bean, the update bean and the item, so
                // the callback and the list both see the same server URLs.
                file.url = resource.url
                file.previewUrl = resource.previewUrl
                file.staticPreviewUrl = resource.staticPreviewUrl
                updateFile.fileUrl = resource.url
                updateFile.previewUrl = resource.previewUrl
                updateFile.staticPreviewUrl = resource.staticPreviewUrl
                uploadItem.fileUrl = resource.url
                uploadItem.fileFormat = resource.format

                // An empty or null URL means the server is still processing. Progress is set to
                // 1.0 before SUCCESS so observers never see success with partial progress.
                if (updateFile.fileUrl?.isNotEmpty() == true) {
                    uploadItem.progress.postOrSetValue(1.0)
                    uploadItem.uploadStatus.postOrSetValue(IUploadItem.Status.SUCCESS)
                    model.registerFinishFile(spaceId, uploadItem)
                    callback?.invoke(updateFile)
                    return@launch
                } else {
                    //没有url，说明还在上传中
                    runCatching {
                        uploadItem.progress.value = resource.uploadPercent / 100
                        delay(1500)
                    }.onSuccess {
                        queryFileUploadStatus(
                            uploadItem,
                            spaceId,
                            ossFileBean,
                            uploadfileBean,
                            callback
                        )
                    }
                }
                return@launch
            }

            TrackingEvent("spaces_content_upload_state").apply {
                addParam("spaceId", spaceId)
                addParam("contentId", contentId)
                addParam("fileId", fileId)
                addParam("fileName", uploadfileBean.fileName)
                addParam("succ", "1")
                addParam("code", resources?.code ?: "")
            }.sendCustomHit()

            callback?.invoke(null)
        }
        model.replaceJob(uploadItem, job)
    }

    fun uploadFile(
        spaceId: String,
        uploadItem: SpaceFileItem,
        callback: Callback1<SpaceUpdateFileBean>?
    ) {
        val fileInfo = uploadItem.attachment.fileInfo
        // The three steps run strictly in order. Each step that fails has already invoked
        // callback(null), so returning here stops the chain without a second callback.
        val job = fragment.lifecycleScope.launch {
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
        // The job is registered against the item so the model can cancel it. Later polls swap it
        // out through replaceJob.
        model.registerUpload(spaceId, uploadItem, job)
    }

    fun retryUploadFile(
        item: SpaceFileItem,
        spaceId: String
    ) {
        // Without a stored fileBean there is no contentId to query, so the item keeps its current
        // status.
        val file = item.fileBean ?: return
        val contentId = file.contentId
        val fileId = file.extra.fileId ?: ""
        // The item is set to UPLOADING before the request so the UI shows activity while the first
        // query is in flight.
        item.uploadStatus.postOrSetValue(IUploadItem.Status.UPLOADING)
        val job = fragment.lifecycleScope.launch {
            // 从服务器获取file对应的url
            val spaceResourcesResponse =
                getSpaceResourcesResponse(spaceId, listOf(contentId))
            val resources = spaceResourcesResponse.response
            if (resources != null && resources.metaObjs.isNotEmpty()) {
                // 获取资源信息
                val resource = resources.metaObjs[0]
                item.fileUrl = resource.url
                item.previewUrl = resource.previewUrl
                item.staticPreviewUrl = resource.staticPreviewUrl

                // On an immediate success the retry path does not touch progress, unlike the
                // polling path.
                if (resource.url?.isNotEmpty() == true) {
                    item.uploadStatus.postOrSetValue(IUploadItem.Status.SUCCESS)
                    model.registerFinishFile(spaceId, item)
                    return@launch
                } else {
                    //没有url，说明还在上传中
                    queryRetryUploadStatus(
                        item,
                        spaceId,
                        contentId,
                        fileId
                    )
                }
                return@launch
            }
            item.uploadStatus.postOrSetValue(IUploadItem.Status.FAILED)
        }
        model.registerUpload(spaceId, item, job)

    }

    private fun queryRetryUploadStatus(
        item: UploadableItem,
        spaceId: String,
        contentId: String,
        fileId: String
    ) {
        val job = fragment.lifecycleScope.launch {
            // 从服务器获取file对应的url
            val spaceResourcesResponse =
                getSpaceResourcesResponse(spaceId, listOf(contentId))
            val resources = spaceResourcesResponse.response
            if (resources != null && resources.metaObjs.isNotEmpty()) {
                // 获取资源信息
                val resource = resources.metaObjs[0]
                item.fileUrl = resource.url
                item.previewUrl = resource.previewUrl
                item.staticPreviewUrl = resource.staticPreviewUrl

                if (resource.url?.isNotEmpty() == true) {
                    item.progress.postOrSetValue(1.0)
                    item.uploadStatus.postOrSetValue(IUploadItem.Status.SUCCESS)
                    model.registerFinishFile(spaceId, item)
                    return@launch
                } else {
                    //没有url，说明还在上传中
                    runCatching {
                        item.progress.value = resource.uploadPercent / 100
                        delay(1500)
                    }.onSuccess {
                        queryRetryUploadStatus(
                            item,
                            spaceId,
                            contentId,
                            fileId
                        )
                    }
                }
                return@launch
            }
            item.uploadStatus.postOrSetValue(IUploadItem.Status.FAILED)
        }
        model.replaceJob(item, job)
    }
}

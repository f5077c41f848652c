/*
 * Lists the user's spaces as save targets and uploads one attachment into the chosen space in a
 * chain of steps. First the content goes to storage (step1), then a file record is created in the
 * space (step2), then the file is synced and its status polled (step3). saveFileToSpaces starts
 * the chain on an IO coroutine and needs spaceId set beforehand. Each step stores its result in
 * ossBean or renameBean for the next one, and any failure posts a fresh LoadingState and reports
 * false. requestPage and transformResponse feed the picker list, using the cached list when
 * offline and putting the default space first and selected.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import spaces.adapter.SaveToFolderAdapter
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.chat.api.attachment.RemoteFileAttachment
import cn.pelrodor.ai.chat.api.attachment.UrlAttachment
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import cn.pelrodor.ai.spaces.impl.model.SpaceBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileOssBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUploadStatusBean
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import app.core.AppHolder

/**
 * A null attachment makes saveFileToSpaces report false at once. Because attachment is a val, the
 * later non-null assertions on it hold once that check passes.
 */
class SpacesSaveToListViewModel(val attachment: Attachment?) : ListViewModel() {

    /**
     * Records the stage the upload chain last entered. Success is set both after step2 and again
     * when the sync or polling confirms the upload.
     */
    enum class UploadStep {
        Step1,
        Step2,
        Step3,
        Success
    }

    /**
     * Must be set before saveFileToSpaces. While it is null, that call returns without ever
     * invoking its callback.
     */
    var spaceId: String? = null

    /**
     * Set by step1 only after a successful storage upload, and read with non-null assertions in
     * step2 and step3.
     */
    var ossBean: SpaceFileOssBean? = null

    /**
     * Set by step2 from the file record response; step3 will not run its sync while this is null.
     */
    var renameBean: SpaceUpdateFileBean? = null

    override fun canLoadMore(): Boolean = true

    /**
     * Starts at 1, goes up after each successful page and goes back to 1 on refresh.
     */
    private var page = 1
    private val pageSize = 500

    var uploadStep: UploadStep = UploadStep.Step1
        private set

    /**
     * 第一步：上传文件到oss
     */
    private suspend fun step1(targetSpaceId: String, callback: ((Boolean) -> Any?)?) {
        uploadStep = UploadStep.Step1
        // FileAttachment uploads the file itself. UrlAttachment fetches the page and uploads it as
        // HTML under its web URL. Any other attachment, including null, uses its fileUrl, or a
        // blank string, which skips the fetch. On failure the helpers have already posted state
        // and reported false, so the elvis return only stops the chain.
        val bean = when (val curAttachment = attachment) {
            is FileAttachment -> uploadFileToOss(curAttachment.fileInfo, targetSpaceId, callback)
            is UrlAttachment -> {
                val webContent = fetchWebContent(curAttachment.webUrl)
                uploadUrlToOss(
                    curAttachment.webUrl,
                    targetSpaceId,
                    callback,
                    webContent
                )
            }

            else -> {
                val fileUrl = curAttachment?.fileUrl ?: ""
                val webContent = fetchWebContent(fileUrl)
                uploadManusHtmlToOss(
                    fileUrl,
                    targetSpaceId,
                    callback,
                    webContent
                )
            }
        } ?: return

        // The cover photo query runs on its own coroutine and is not awaited. A missing contentId
        // is sent as a blank string.
        if (attachment?.attachmentType != AttachmentType.PHOTO) {
            // 查询封面图
            queryCoverPhoto(targetSpaceId, bean.contentId ?: "")
        }

        // Assigned before step2 because step2 reads the field rather than a parameter.
        ossBean = bean

        step2(targetSpaceId, callback)
    }

    /**
     * 第二步：生成文件id
     */
    private suspend fun step2(targetSpaceId: String, callback: ((Boolean) -> Any?)?) {
        if (ossBean == null) {
            callback?.invoke(false)
            return
        }
        uploadStep = UploadStep.Step2
        // A failed record request has already reported false inside renameFileInSpace, so this
        // step simply stops.
        renameBean = renameFileInSpace(attachment!!, ossBean!!, targetSpaceId, callback) ?: return
        // The caller is told of success as soon as the file record exists. step3 then runs in a
        // separate coroutine with a null callback, so the sync and polling outcome shows only
        // through listState and uploadStep.
        listState.postValue(LoadingState())
        uploadStep = UploadStep.Success
        callback?.invoke(true)
        viewModelScope.launch(Dispatchers.IO) {
            step3(targetSpaceId, null)
        }
    }

    /**
     * Blank URLs return null without fetching. The fully qualified name calls the top-level
     * function of the same name; without it, the call would resolve to this member and recurse.
     */
    private suspend fun fetchWebContent(url: String): String? {
        if (url.isBlank()) {
            return null
        }
        return withContext(Dispatchers.Main) {
            cn.pelrodor.ai.spaces.impl.viewmodel.fetchWebContent(url)
        }
    }

    private suspend fun uploadFileToOss(
        fileInfo: FileInfo,
        targetSpaceId: String,
        callback: ((Boolean) -> Any?)?
    ): SpaceFileOssBean? {
        // The repository call runs on the IO dispatcher. A failure posts a new LoadingState and
        // reports false before returning null.
        val response = withContext(MainDispatchers.ioDispatcher) {
            SpacesRepository.uploadFileToOss(targetSpaceId, fileInfo)
        }
        if (response.isSuccess()) {
            return response.successData
        } else {
            listState.postValue(LoadingState())
            callback?.invoke(false)
        }
        return null
    }

    private suspend fun uploadUrlToOss(
        webUrl: String,
        targetSpaceId: String,
        callback: ((Boolean) -> Any?)?,
        webContent: String?
    ): SpaceFileOssBean? {
        val response = withContext(MainDispatchers.ioDispatcher) {
            SpacesRepository.uploadManusHtmlToOss(webUrl, targetSpaceId, webContent)
        }
        // A successful response with an empty list counts as a failure. Only the first returned
        // bean is used.
        if (response.isSuccess() && response.successData.isNotEmpty()) {
            return response.successData.first()
        } else {
            listState.postValue(LoadingState())
            callback?.invoke(false)
        }
        return null
    }

    /**
     * Makes the same repository call as uploadUrlToOss and treats an empty success list as a
     * failure in the same way. Here it receives the fileUrl of attachments that are neither file
     * nor URL attachments.
     */
    private suspend fun uploadManusHtmlToOss(
        url: String,
        targetSpaceId: String,
        callback: ((Boolean) -> Any?)?, webContent: String?
    ): SpaceFileOssBean? {
        val response = withContext(MainDispatchers.ioDispatcher) {
            SpacesRepository.uploadManusHtmlToOss(url, targetSpaceId, webContent)
        }
        if (response.isSuccess() && response.successData.isNotEmpty()) {
            return response.successData.first()
        } else {
            listState.postValue(LoadingState())
            callback?.invoke(false)
        }
        return null
    }

    private suspend fun renameFileInSpace(
        attachment: Attachment,
        bean: SpaceFileOssBean,
        targetSpaceId: String,
        callback: ((Boolean) -> Any?)?
    ): SpaceUpdateFileBean? {
        // For RemoteFileAttachment, the extra built from the storage bean has its file type forced
        // to "HTML" and its source URL set to the attachment's fileUrl.
        val extra = bean.toUpdateFileExtra()
        if (attachment is RemoteFileAttachment) {
            extra.fileType = "HTML"
            extra.sourceUrl = attachment.fileUrl
        }
        val response = withContext(MainDispatchers.ioDispatcher) {
            renameFileInSpaceResponse(targetSpaceId, bean, extra)
        }
        if (response.isSuccess()) {
            return response.successData
        } else {
            listState.postValue(LoadingState())
            callback?.invoke(false)
        }
        return null
    }

    /**
     * 第三步：上传到空间并查询上传状态
     */
    private suspend fun step3(targetSpaceId: String, callback: ((Boolean) -> Any?)?) {
        // Runs only after step2 has produced a file record.
        if (renameBean == null) {
            callback?.invoke(false)
            return
        }
        uploadStep = UploadStep.Step3
        // If the sync already reports UPLOAD_SUCCESS, the chain ends here. Otherwise polling takes
        // over.
        val response = uploadFileToSpace(ossBean!!, renameBean!!, callback) ?: return
        if (response.getUploadItemStatus() == IUploadItem.Status.UPLOAD_SUCCESS) {
            listState.postValue(LoadingState())
            uploadStep = UploadStep.Success
            callback?.invoke(true)
        } else {
            queryFileUploadStatus(targetSpaceId, ossBean!!, renameBean!!, callback)
        }
    }

    /**
     * Validates the inputs on the calling thread, then runs the whole chain in viewModelScope, so
     * clearing the ViewModel cancels it.
     */
    fun saveFileToSpaces(callback: (Boolean) -> Any?) {
        val targetSpaceId = this.spaceId ?: return
        val curAttachment = attachment
        if (curAttachment == null) {
            callback.invoke(false)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            step1(targetSpaceId, callback)
        }
    }

    private suspend fun uploadFileToSpace(
        ossBean: SpaceFileOssBean,
        renameBean: SpaceUpdateFileBean,
        callback: ((Boolean) -> Any?)?
    ): SpaceUploadStatusBean? {
        val response = withContext(MainDispatchers.ioDispatcher) {
            // A null contentId or fileId is sent as a blank string.
            SpacesRepository.syncUploadFile(ossBean.contentId ?: "", renameBean.fileId ?: "")
        }
        if (response.isSuccess()) {
            return response.successData
        } else {
            listState.postValue(LoadingState())
            callback?.invoke(false)
        }
        return null
    }

    /**
     * Each round launches a new coroutine. While the status is not UPLOAD_SUCCESS it waits 3
     * seconds and calls itself again, with no retry limit. Polling stops on success, on a failed
     * response, or when viewModelScope is cancelled.
     */
    private fun queryFileUploadStatus(
        targetSpaceId: String,
        ossBean: SpaceFileOssBean,
        renameBean: SpaceUpdateFileBean,
        callback: ((Boolean) -> Any?)?
    ) {
        val contentId = ossBean.contentId
        val fileId = renameBean.fileId ?: ""
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext(MainDispatchers.ioDispatcher) {
                queryFileUploadStatusResponse(contentId, fileId)
            }
            if (response.isSuccess()) {
                if (response.successData.getUploadItemStatus() == IUploadItem.Status.UPLOAD_SUCCESS) {
                    listState.postValue(LoadingState())
                    uploadStep = UploadStep.Success
                    callback?.invoke(true)
                } else {
                    delay(3000L) // 3s后进行轮询
                    queryFileUploadStatus(targetSpaceId, ossBean, renameBean, callback)
                }
            } else {
                listState.postValue(LoadingState())
                callback?.invoke(false)
            }
        }
    }

    /**
     * SpaceBean and SimpleSpaceInfo items become adapter items and every other type is dropped. A
     * default space found along the way is stored in SpacesRepository.defaultSpace.
     */
    override fun transformResponse(data: ListData, isRefresh: Boolean): MutableList<Unique> {
        val spaces = mutableListOf<SimpleSpaceInfo>()
        val spaceViewModel = data.items.mapNotNull { bean ->
            when (bean) {
                is SpaceBean -> {
                    if (bean.isDefaultSpace) {
                        SpacesRepository.defaultSpace = bean.toSimpleSpaceInfo()
                    }
                    bean.toSimpleSpaceInfo().let {
                        spaces.add(it)
                        SaveToFolderAdapter.SaveToFolderItem(it)
                    }
                }

                is SimpleSpaceInfo -> {
                    if (bean.isDefault) {
                        SpacesRepository.defaultSpace = bean
                    }
                    SaveToFolderAdapter.SaveToFolderItem(bean)
                }

                else -> null
            }
        }.toMutableList()
        // The default entry is moved to index 0 and the first entry is marked selected. For
        // example, [A, B(default), C] becomes [B, A, C] with B selected; with no default, A is
        // selected.
        val defaultViewModel = spaceViewModel.find { it.spaceInfo.isDefault }
        if (defaultViewModel != null) {
            spaceViewModel.remove(defaultViewModel)
            spaceViewModel.add(0, defaultViewModel)
        }
        spaceViewModel.firstOrNull()?.selected = true
        return spaceViewModel.toMutableList<Unique>()
    }

    override suspend fun requestPage(isRefresh: Boolean): ListData {
        // Connectivity is checked only when the system service is available. Otherwise the request
        // goes straight to the network.
        val connectivityManager = (AppHolder.getInstance() as FlowApplication)
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)
            }
            // Only Wi-Fi, cellular or Ethernet transports count as online; any other network is
            // treated as offline.
            val hasNetwork = activeNetwork != null && networkCapabilities != null &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            if (!hasNetwork) {
                // When offline, the cached list is returned with hasMore false, so no further
                // pages are requested from this path.
                return ListData(SpacesRepository.getCachedSpacesList(), true, false)
            }
        }
        if (isRefresh) {
            // A refresh empties the cached list and restarts from page 1 before querying.
            SpacesRepository.cacheSpacesList(listOf())
            page = 1
        }
        // Pages hold up to 500 entries. The page counter advances only on success, so a failed
        // page is requested again next time.
        val response = SpacesRepository.queryCollectionPage(page, pageSize)
        if (response.isSuccess()) {
            page++
            return ListData(
                items = response?.data as List<Any>? ?: emptyList(),
                loading = true,
                hasMore = response?.hasMore ?: false
            )
        }
        // A failure yields an empty list with loading and hasMore both false.
        return ListData(emptyList(), false, false)
    }

    /**
     * 查询封面图
     */
    private fun queryCoverPhoto(targetSpaceId: String, contentId: String) {
        // The cover photo result is not used by this ViewModel.
        viewModelScope.launch(Dispatchers.IO) {
            SpacesRepository.getCoverPhoto(targetSpaceId, contentId)
        }
    }

    /**
     * Ignores modelClass and always builds a SpacesSaveToListViewModel for the given attachment.
     */
    class AttachmentViewModelFactory(
        private val attachment: Attachment?,
        test: Boolean?
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SpacesSaveToListViewModel(attachment) as T
        }
    }
}

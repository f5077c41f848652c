/*
 * Shows the files of the selected space as a list, merging pages from the server with uploads
 * tracked on the device, and polls the server for file processing and space upgrade progress.
 * requestPage fetches the current space's files. transformResponse turns them into SpaceFileItem
 * rows, swaps in matching upload items and puts the remaining uploads first. It then starts
 * retryLastStep polling for every row still processing. switchSpace stores the chosen space,
 * reloads the list and then checks for a pending upgrade, which pollUpgradeStatus reports through
 * upgradeStatus and upgradeProgress.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.ui.list.EmptyState
import app.list.PageStateBinder
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.PageMode
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import cn.pelrodor.ai.spaces.impl.model.SpaceBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileExtra
import cn.pelrodor.ai.spaces.impl.model.file.SpaceScholarFileBean
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter.SpaceFileItem
import cn.pelrodor.ai.spaces.impl.ui.contract.SelectionStateProvider
import cn.pelrodor.ai.spaces.impl.ui.contract.UploadTaskRegistry
import app.threading.MainDispatchers
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import app.event.RefreshSpaceEvent
import spaces.adapter.CheckableItem
import spaces.adapter.EmptySpaceItem.EmptySpaceId
import spaces.adapter.UploadableItem
import java.util.concurrent.ConcurrentHashMap

/**
 * Also serves as a SelectionStateProvider, reporting hasSelection as its selected state.
 */
class SpacesViewModel : ListViewModel(), SelectionStateProvider {
    /**
     * Shared upload bookkeeping: itemsBySpace holds upload rows per space id and jobsByItem holds
     * each row's upload job; getUploadingItems, trackUploadItem and replaceUploadJob all go
     * through it.
     */
    val uploadTaskRegistry = UploadTaskRegistry()
    override fun usesEventBus() = true
    override fun hasHeader() = true
    /**
     * Lazy, so createHeaderItem hands back the same header instance on every call.
     */
    val emptyItem: Lazy<EmptySpaceId> = lazy { EmptySpaceId() }
    /**
     * Keyed by contentId; together with pollingJobs it lets retryLastStep find and cancel the
     * earlier poll for the same content before it launches a new one.
     */
    val pollingItems: ConcurrentHashMap<String, UploadableItem> = ConcurrentHashMap()
    val pollingJobs: ConcurrentHashMap<UploadableItem, Job> = ConcurrentHashMap()
    val pageMode = MutableLiveData(PageMode.NORMAL)
    /**
     * Starts from the last selected space, or the default space when none was selected.
     */
    val currentSpace = MutableLiveData(SpacesRepository.lastSelectedSpace ?: SpacesRepository.defaultSpace)
    /**
     * Becomes an empty string while no space is set.
     */
    val spaceId = currentSpace.map { it?.spaceId.orEmpty() }
    val spaceName = currentSpace.map { (it?.name.orEmpty()) }
    /**
     * The set is changed in place, so callers must assign it back to selectedIds to notify
     * observers, as clearSelection does.
     */
    val selectedIds = MutableLiveData<MutableSet<Long>>(mutableSetOf())
    /**
     * Collects beans from every page transformResponse handles; it is cleared on refresh and on a
     * space switch, and deletions remove entries from it.
     */
    val fileBeans = ArrayList<SpaceFileBean>()
    val upgradeStatus: MutableLiveData<UpgradeStatus> = MutableLiveData(UpgradeStatus.NONE)
    val upgradeProgress: MutableLiveData<String> = MutableLiveData("")
    val highlightSpan = ForegroundColorSpan(AppUtils.getAppColor(R.color.c5057F6))
    var upgradeJob: Job? = null
    /**
     * Set by onRefreshSpaceEvent and reset each time requestPage runs.
     */
    var needRefresh = false
    /**
     * Counts as 0 when the set is null.
     */
    val selectedCount = selectedIds.map { it?.size ?: 0 }
    val hasSelection = selectedIds.map { !it.isNullOrEmpty() }

    enum class UpgradeStatus { NONE, PROCESSING }


    override fun getSelectedState(): LiveData<Boolean> = this.hasSelection

    override fun createHeaderItem(): PageStateBinder.AdapterConfig {
        return this.emptyItem.value
    }

    // Polls the upload status of the file until the backend reports success or failure
    fun retryLastStep(spaceId: String, fileBean: SpaceFileBean, item: SpaceFileItem) {
        val contentId = fileBean.contentId
        val rawFileId = fileBean.extra.fileId
        // A missing file id is sent and tracked as an empty string.
        val fileId = rawFileId ?: ""
        val spaceFileItem = this.pollingItems[contentId]

        // Cancels any earlier poll for this contentId, so only one poll job runs per content.
        if (spaceFileItem != null) {
            val remove = this.pollingJobs.remove(spaceFileItem)
            if (remove != null) {
                remove.cancel()
            }
        }
        // The sync call runs on the IO dispatcher; the result is handled back in viewModelScope.
        val lunchJob = this.viewModelScope.launch {
            val resp = withContext(MainDispatchers.ioDispatcher) {
                SpacesRepository.syncUploadFile(contentId, fileId)
            }

            // Failed request: stop tracking this content, cancel its job and mark the row as
            // failed.
            if (!resp.isSuccess()) {
                val trackingEvent = TrackingEvent("spaces_content_upload_state")
                trackingEvent.addParam("spaceId", spaceId)
                trackingEvent.addParam("contentId", contentId)
                trackingEvent.addParam("fileId", fileId)
                trackingEvent.addParam("succ", "1")
                trackingEvent.sendCustomHit()

                val removedItem = pollingItems.remove(contentId)
                if (removedItem != null) {
                    pollingJobs[removedItem]?.cancel()
                    pollingJobs.remove(removedItem)
                }
                item.status.value = (IUploadItem.Status.UPLOAD_FAILED)
            } else if (resp.successData.getUploadItemStatus() ==
                IUploadItem.Status.UPLOAD_SUCCESS
            ) {
                // Upload finished: build a fresh bean from the old one, with creation time set to
                // now, the space id as collectionId, and both the bean and extra status set to the
                // UPLOAD_SUCCESS value.
                val id = fileBean.id
                val contentType = fileBean.contentType
                val fileName = fileBean.fileName
                val string = fileName ?: ""
                val status = IUploadItem.Status.UPLOAD_SUCCESS
                val valuese = status.value
                val valueCurrent = System.currentTimeMillis()
                val coverPhotoUrl = fileBean.extra.coverPhotoUrl
                val fileType = fileBean.extra.fileType
                val ossPath = fileBean.extra.ossPath
                val value2 = status.value
                val downloadPath = fileBean.extra.downloadPath
                val downloadUrl = fileBean.extra.downloadUrl
                val spaceFileExtra = SpaceFileExtra(fileType = fileType, coverPhotoUrl = coverPhotoUrl, downloadPath = downloadPath, downloadUrl = downloadUrl, fileId = fileId, status = value2, ossPath = ossPath)
                val spaceFileBean2 = SpaceFileBean(fileName = string, contentId = contentId, gmtCreate = valueCurrent, extra = spaceFileExtra, id = id, collectionId = spaceId, contentType = contentType, status = valuese)
                val spaceFileItem2 = SpaceFileItem(item.pageMode, item.attachment, spaceFileBean2)
                spaceFileItem2.status.value = (IUploadItem.Status.UPLOAD_SUCCESS)
                // Swaps the new row in for the old row in the list.
                this@SpacesViewModel.replaceItem(item, spaceFileItem2)
                // Drops the tracking entries; the job that is running now is not cancelled.
                pollingItems.remove(contentId)
                pollingJobs.remove(item)
                val trackingEvent2 = TrackingEvent("spaces_content_upload_state")
                trackingEvent2.addParam("spaceId", spaceId)
                trackingEvent2.addParam("contentId", contentId)
                trackingEvent2.addParam("fileId", fileId)
                trackingEvent2.addParam("succ", "0")
                trackingEvent2.sendCustomHit()

            } else {
                // Still in progress: wait three seconds and poll again. The recursive call finds
                // this item in pollingItems, cancels this job and registers a new one, so each
                // round runs in its own job.
                delay(3000)
                this@SpacesViewModel.retryLastStep(spaceId, fileBean, item)
            }
        }
        // Registered after launch so the next call with the same contentId can cancel this job.
        this.pollingItems.put(contentId, item)
        this.pollingJobs.put(item, lunchJob)
    }

    /**
     * Returns the space's upload rows that have not yet reached UPLOAD_SUCCESS; an unknown space
     * id gets an empty list stored under it as a side effect.
     */
    fun getUploadingItems(s: String): List<UploadableItem> {
        val k2 = uploadTaskRegistry.itemsBySpace
        return k2.getOrPut(s) { mutableListOf() }
            .filterNot { it.status.value == IUploadItem.Status.UPLOAD_SUCCESS }

    }

    /**
     * Falls back to an empty space id when no space is set.
     */
    fun hasUploadingItems(): Boolean {
        val value = this.currentSpace.value
        val str = ""
        val spaceId = value?.spaceId
        val spaceId2 = spaceId ?: str
        return getUploadingItems(spaceId2).isNotEmpty()
    }

    fun isUpgrading(): Boolean {
        return this.upgradeStatus.getValue() === UpgradeStatus.PROCESSING
    }

    fun removeUploadItem(spaceId: String, item: UploadableItem) {
        uploadTaskRegistry.removeItem(spaceId, item)
    }

    fun clearSelection() {
        // Clears the set in place, then assigns the same set back so observers of selectedIds,
        // selectedCount and hasSelection are notified.
        selectedIds.value?.clear()
        selectedIds.value = selectedIds.value
        // Also unchecks every checkable row in the adapter so the rows match the now empty
        // selection.
        adapter.items
            .filterIsInstance<CheckableItem>()
            .forEach { it.checkedState.value = false }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSpaceEvent(event: RefreshSpaceEvent) {
        // Only raises the flag; nothing is reloaded here.
        needRefresh = true
    }

    override suspend fun requestPage(refresh: Boolean): ListData {
        // A refresh discards the beans gathered from earlier pages.
        if (refresh) {
            fileBeans.clear()
        }
        needRefresh = false
        val spaceId = currentSpace.value?.spaceId ?: ""
        val data = SpacesRepository.getFilesFromSpaceAll(spaceId)
        // The empty state is shown only on a refresh that returned no data while this space has no
        // upload rows.
        if (data == null && refresh && !hasUploadingItems()) {
            listState.postOrSetValue(EmptyState())
            return ListData(emptyList(), false, false)
        }
        // On success the page holds the server file list, with hasMore false when the server
        // leaves it out.
        if (data.isSuccess()) {
            val fileList = data?.data?.fileList ?: emptyList()
            return ListData(fileList, true, data?.hasMore ?: false)
        }
        // Every other case yields an empty page with both flags false.
        return ListData(emptyList(), false, false)
    }

    override fun transformResponse(data: ListData, isPreload: Boolean): MutableList<Unique> {
        val spaceId = this@SpacesViewModel.currentSpace.value?.spaceId ?: ""
        val currentUploadingItem = getUploadingItems(spaceId)
        // Keeps only SpaceFileBeans with a non-empty file name. The name is split at its last dot,
        // so "report.final.pdf" gives "report.final" and "pdf", while "README" gives "README" and
        // an empty extension.
        val list = data.items.mapNotNull {
            if (it is SpaceFileBean) {
                val spaceFileBean = it
                val fileName = spaceFileBean.fileName
                if (!fileName.isNullOrEmpty()) {
                    this@SpacesViewModel.fileBeans.add(it)
                    val fileName2 = fileName.substringBeforeLast(".", fileName)
                    val fileName3 = fileName.substringAfterLast(".", "")
                    val mode = this@SpacesViewModel.pageMode
                    val spaceId2 = this@SpacesViewModel.currentSpace.value?.spaceId ?: ""
                    val SpaceFileAttachment = SpaceFileAttachment(spaceId2, fileName2, fileName3)
                    val spaceFileItem = SpaceFileItem(mode, SpaceFileAttachment, spaceFileBean)
                    // Maps the bean's numeric status to the matching enum value; with no match the
                    // row keeps its default status.
                    IUploadItem.Status.values().firstOrNull { k -> k.value == spaceFileBean.status }?.let { status ->
                        spaceFileItem.status.postOrSetValue(status)
                    }
                    spaceFileItem
                } else {
                    null // Filtered out
                }
            } else {
                null // Filtered out
            }
        }.toList().toMutableList()

        // A working copy of this space's upload rows; rows are removed from it as they are
        // matched.
        val spaceFileList = currentUploadingItem.filterIsInstance<SpaceFileItem>().toMutableList()

        val first = mutableListOf<Pair<SpaceFileItem, SpaceFileItem>>()
        // When a server row has the same contentId as an upload row, the upload row takes the
        // server status and merged bean, and is queued to replace the server row.
        for (spaceFile in list) {
            spaceFileList.find { it.fileBean?.contentId ==  spaceFile.fileBean?.contentId }?.let { origin ->
                val item = spaceFile
                origin.status.postOrSetValue(item.status.value)
                val fileBean = origin.fileBean
                if (fileBean != null) {
                    val fileBean2 = spaceFile.fileBean
                    if (fileBean2 != null) {
                        fileBean.merge(fileBean2)
                    }
                } else {
                    origin.fileBean = spaceFile.fileBean
                }
                spaceFileList.remove(origin)
                first.add(Pair(spaceFile,origin))
            }
        }

        // Puts each matched upload row at its server row's position.
        first.forEach { k ->
            val index = list.indexOf(k.first)
            if (index != -1) {
                list[index] = k.second
            }
        }
        // Unmatched upload rows go before the server rows. For example, uploads [A, B] and server
        // rows [B', C] give [A, B, C], where B now carries B' data.
        val result = spaceFileList + list


        // A row counts as processing if either the bean status or the extra status equals the
        // PROCESSING value; each such row is marked and polled.
        result.filter { k ->
            val V = k.fileBean
            (V?.status == IUploadItem.Status.PROCESSING.value)
                    || (V?.extra?.status == IUploadItem.Status.PROCESSING.value)
        }.forEach { k ->
            k.status.postOrSetValue(IUploadItem.Status.PROCESSING)
            // Polls with the current space id, or an empty one when no space is set.
            k.fileBean?.let { k2 -> retryLastStep(this@SpacesViewModel.currentSpace.value?.spaceId ?: "", k2, k) }
        }
        return result.toMutableList()
    }

    /**
     * Cancels the item's previous upload job before storing the new one, so at most one job is
     * kept per item.
     */
    fun replaceUploadJob(item: UploadableItem, curJob: Job) {
        val map4 = this.uploadTaskRegistry.jobsByItem
        val remove = map4[item]
        if (remove != null) {
            remove.cancel()
        }
        map4[item] = curJob
    }

    /**
     * Only rows in UPLOADING status are added, together with their job; a row in any other status
     * is removed from the space's list.
     */
    fun trackUploadItem(s: String, item: SpaceFileItem, curJob: Job) {

        val k2 = uploadTaskRegistry.itemsBySpace
        val v2 = item.status.value
        if (v2 == IUploadItem.Status.UPLOADING) {
            if (k2[s] == null) {
                k2[s] = mutableListOf()
            }

            // Skips the add when the list already has an entry whose id equals this item's
            // hashCode as a Long.
            if (k2[s]!!.any { it.id == item.hashCode().toLong() }) {
                return
            }
            val map4 = this.uploadTaskRegistry.jobsByItem
            k2[s]!!.add(item)
            map4[item] = curJob
            return
        }
        k2[s]?.remove(item)
    }

    fun checkUpgrade(spaceId: String) {
        // Cancels any running upgrade poll first, so a space switch leaves no poll for the old
        // space.
        upgradeJob?.cancel()
        upgradeJob = null
        // A space with no pending upgrade goes straight to NONE with no polling.
        if (!SpacesRepository.getPendingUpgradeSpaceIds().contains(spaceId)) {
            upgradeStatus.value = UpgradeStatus.NONE
            return
        }

        upgradeJob = viewModelScope.launch { pollUpgradeStatus(spaceId) }
    }

    private suspend fun pollUpgradeStatus(spaceId: String) {
        // every 3 seconds repeat until status changed
        var response = fetchUpgradeResponse(spaceId)
        while (true) {
            // A missing or failed response ends polling and resets the status to NONE.
            if (response == null || !response.isSuccess()) {
                upgradeStatus.postValue(UpgradeStatus.NONE)
                return
            }
            val status = response.data?.extra?.pageIndexV1
            val progress = response.data?.extra?.pageIndexV1Progress

            // On completion the space leaves the pending list and the progress text is cleared.
            if (status == "complete") {
                removePendingUpgrade(spaceId)
                upgradeStatus.postValue(UpgradeStatus.NONE)
                upgradeProgress.postValue("")
                return
            } else if (status != "processing") {
                removePendingUpgrade(spaceId)
                upgradeStatus.postValue(UpgradeStatus.NONE)
                return
            }
            upgradeStatus.postValue(UpgradeStatus.PROCESSING)
            // Progress is a fraction: "0.456" is shown as "45%", and an unreadable value as an
            // empty string.
            upgradeProgress.postValue(progress?.toFloatOrNull()?.let { "${(it * 100).toInt()}%" } ?: "")
            delay(3_000)
            response = fetchUpgradeResponse(spaceId)
        }
    }

    private suspend fun fetchUpgradeResponse(spaceId: String): ResponseData<SpaceBean>? =
        withContext(MainDispatchers.ioDispatcher) {
            SpacesRepository.queryCollection(spaceId)
        }

    private fun removePendingUpgrade(spaceId: String) {
        // The stored JSON is rewritten only if the space id was in the pending list.
        val currentPendingList = SpacesRepository.getPendingUpgradeSpaceIds().toMutableSet()
        if (currentPendingList.remove(spaceId)) {
            val newJson = JsonUtils.toJson(currentPendingList)
            SpacesRepository.repo.encode("pending_upgrade_space_ids", newJson)
        }
    }

    /**
     * On failure the callback gets false and a network toast is shown; on success the row leaves
     * fileBeans and the list before the callback gets true.
     */
    fun deleteFile(item: SpaceFileItem, onResult: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            var response = withContext(MainDispatchers.ioDispatcher) {
                deleteRemoteFile(item)
            }
            if (!response.isSuccess()) {
                onResult?.invoke(false)
                ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
                return@launch
            }

            fileBeans.remove(item.fileBean)
            removeItem(item)
            onResult?.invoke(true)
        }
    }

    private fun deleteRemoteFile(item: SpaceFileItem): ResponseData<String>? {
        val spaceId = currentSpace.value?.spaceId ?: ""
        val contentId = item.fileBean?.contentId ?: ""
        val contentType = item.fileBean?.contentType
        // A null or empty content type is sent as "UPLOADV2".
        return SpacesRepository.removeContentFromCollection(
            spaceId,
            contentId,
            contentType.takeUnless { it.isNullOrEmpty() } ?: "UPLOADV2"
        )
    }

    /**
     * After a successful batch removal, every SpaceFileItem in the adapter whose contentId is in
     * the list is removed; the callback runs before the rows are removed.
     */
    fun deleteMultipleFiles(contentIds: ArrayList<String>, onResult: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            var response = withContext(MainDispatchers.ioDispatcher) {
                SpacesRepository.batchRemoveContents(
                    currentSpace.value?.spaceId ?: "", contentIds)
            }
            if (!response.isSuccess()) {
                onResult?.invoke(false)
                ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
                return@launch
            }
            onResult?.invoke(true)
            adapter.items
                .filterIsInstance<SpaceFileItem>()
                .filter { contentIds.contains(it.fileBean?.contentId ?: "") }
                .forEach {
                    removeItem(it)
                    fileBeans.remove(it.fileBean)
                }
        }
    }

    fun getFileInfoFromScholar(contentId: String, onResult: (SpaceScholarFileBean?) -> Unit) {
        viewModelScope.launch {
            var response = withContext(MainDispatchers.ioDispatcher) {
                getScholarFileResponse(contentId)
            }
            // Counts as success only if the response exists, reports success and carries data;
            // otherwise the callback gets null and a toast is shown.
            if (response != null && response.success && response.data != null) {
                onResult.invoke(response.successData)
            } else {
                onResult.invoke(null)
                ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
            }
        }
    }

    private fun getScholarFileResponse(contentId: String): ResponseData<SpaceScholarFileBean>? {
        return SpacesRepository.getFileInfoFromScholar(contentId)
    }

    fun switchSpace(info: SimpleSpaceInfo?) {
        // fileBeans is cleared even when info is null, in which case the space is not changed.
        fileBeans.clear()
        if (info == null) {
            return
        }
        SpacesRepository.lastSelectedSpace = info
        // currentSpace is set before refresh because requestPage and transformResponse read the
        // space id from it.
        currentSpace.value = info
        refresh(true)
        checkUpgrade(info.spaceId)
    }
}

/*
 * Keeps the Sources tab state of a notebook in LiveData and fills it from request helpers that run
 * on the IO dispatcher. The results are written back inside viewModelScope coroutines. Most public
 * methods launch one coroutine that fetches data and then assigns sources, counts, briefing
 * configs, the search result or the session id. Several methods forward to package-level functions
 * of the same name, which they reach through a qualified name or different named arguments. Two
 * jobs are tracked: search polling, replaced on each new search, and parse-status polling, which
 * rereads sources on every round and merges changed items into the latest list.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.model.BriefingConfigBean
import cn.pelrodor.ai.notebook.impl.data.model.SearchResultBean
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemExtraBean
import cn.pelrodor.ai.notebook.impl.ui.NotebookResultAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cn.pelrodor.ai.notebook.impl.data.model.SearchItemBean
import app.threading.MainDispatchers

/**
 * 笔记本 - 信源列表 ViewModel
 *
 * 负责 Sources Tab 的数据管理：
 *   - 来源列表 / 首页配置列表
 *   - 深度搜索结果 + 轮询
 *   - 异步信源解析状态轮询
 *   - 首页配置的创建/更新/删除
 */
class SourcesViewModel : ViewModel() {

    // ===== LiveData =====
    val sources = MutableLiveData<List<SourceItemBean>>(emptyList())
    /**
     * loadSources sets this from the server's fileCount, while loadSharedSources and parse polling
     * set it from the list size.
     */
    val sourceCount = MutableLiveData(0)
    val briefingConfigs = MutableLiveData<List<BriefingConfigBean>>(emptyList())
    /**
     * Null until a result is loaded, and reset to null by deleteSearchResult.
     */
    val searchResult = MutableLiveData<SearchResultBean?>()
    /** 来源列表加载状态 */
    val loading = MutableLiveData(false)
    /** Chat session ID */
    val sessionId = MutableLiveData<String?>()

    // ===== Internal state =====
    private var searchJob: Job? = null
    /**
     * Each startParsePolling call cancels this job before replacing it, and onCleared cancels it
     * too.
     */
    var parsePollingJob: Job? = null

    fun loadSources(collectionId: String) {
        viewModelScope.launch {
            loading.value = true
            val response = withContext(MainDispatchers.ioDispatcher) {
                loadSourcesResp(collectionId)
            }
            // On success the lists are replaced even when data is null, so a null body empties
            // sources and sets the count to 0.
            if (response.isSuccess()) {
                val data = response?.data
                sources.value = data?.fileList ?: emptyList()
                sourceCount.value = data?.fileCount ?: 0
            } else {
                // 请求未成功时仍尝试使用 data
                response?.data?.let { data ->
                    sources.value = data.fileList ?: emptyList()
                    sourceCount.value = data.fileCount
                }
            }
            // The flag is cleared on both paths, so the UI leaves its loading state even when
            // nothing was assigned.
            loading.value = false
        }
    }

    /** Load shared sources for a shared collection. */
    fun loadSharedSources(ownerUserId: String, collectionId: String) {
        viewModelScope.launch {
            loading.value = true
            val response = withContext(MainDispatchers.ioDispatcher) {
                loadSharedSourcesResp(ownerUserId, collectionId)
            }
            // On failure or empty data nothing is assigned, so the previously shown sources and
            // count stay in place.
            if (response.isSuccess() && response?.data != null) {
                val sharedList = response?.data!!
                // Each shared entry is copied field by field into a SourceItemBean, so the list
                // has the same type as in loadSources and the rest of this class can treat both
                // alike.
                sources.value = sharedList.map { s ->
                    SourceItemBean(
                        contentId = s.contentId,
                        contentType = s.contentType,
                        fileName = s.fileName,
                        summary = s.summary,
                        status = s.status,
                        collectionId = s.collectionId,
                        gmtCreate = s.gmtCreate,
                        gmtModified = s.gmtModified,
                        extra = s.extra?.let { e ->
                            SourceItemExtraBean(
                                fileId = e.fileId,
                                fileType = e.fileType,
                                ossPath = e.ossPath,
                                downloadUrl = e.downloadUrl,
                                parsedFileSignedUrl = e.parsedFileSignedUrl,
                                pageIndexPath = e.pageIndexPath,
                                sourceUrl = e.sourceUrl,
                            )
                        }
                    )
                }
                sourceCount.value = sharedList.size
            }
            loading.value = false
        }
    }

    fun loadBriefingConfigs(knowledgeId: String) {
        viewModelScope.launch {
            val response = withContext(MainDispatchers.ioDispatcher) {
                loadBriefingConfigsResp()
            }
            // 请求未成功时同样取 data
            val configs = if (response.isSuccess()) response?.data else response?.data
            // Only configs for this knowledgeId are kept. A null body gives an empty list rather
            // than keeping the old configs.
            briefingConfigs.value = configs?.filter { it.knowledgeId == knowledgeId } ?: emptyList()
        }
    }

    fun loadChatSession(collectionId: String) {
        viewModelScope.launch {
            val response = withContext(MainDispatchers.ioDispatcher) {
                loadChatSessionResp(collectionId)
            }
            // A missing session id becomes an empty string, so observers can tell a finished
            // lookup apart from the initial null.
            sessionId.value = response?.data?.extra?.sessionId ?: ""
        }
    }

    fun loadExtendedAccessStatus(action: NotebookResultAction) {
        viewModelScope.launch {
            // The action receives the status bean (null when the request fails).
            action.invoke(withContext(MainDispatchers.ioDispatcher) { loadExtendedAccessStatusResp() }?.data)
        }
    }

    fun loadLatestSearchResult(notebookId: String) {
        viewModelScope.launch {
            val response = withContext(MainDispatchers.ioDispatcher) {
                loadLatestSearchResultResp(notebookId)
            }
            // 成功或 data 不为空时都更新结果（data 为 null 时清空本地）
            if (response.isSuccess() || response?.data != null) {
                // Example: a success with null data clears the result, while a failure with null
                // data skips this line and keeps the old result.
                searchResult.value = response?.data
            }
        }
    }

    fun startSearch(
        query: String,
        type: String,
        source: String,
        notebookId: String,
        extended: Boolean,
    ) {
        viewModelScope.launch {
            val response = withContext(MainDispatchers.ioDispatcher) {
                startSearchResp(query, type, source, notebookId, extended)
            }

            if (response.isSuccess()) {
                val taskId = response?.data
                // A null or empty task id starts no polling, so any earlier search poll keeps
                // running.
                if (taskId != null && taskId.isNotEmpty()) startSearchPolling(notebookId = notebookId, taskId = taskId)
            }
        }
    }

    private fun startSearchPolling(notebookId: String, taskId: String) {
        // Cancelling first keeps at most one search poll alive, so an older task cannot overwrite
        // the result of a newer one.
        searchJob?.cancel()
        searchJob = null
        // The extension polls every 5 s while the search is still "processing".
        searchJob = viewModelScope.launch {
            // The named argument docId does not match this method, so the call resolves to the
            // other startSearchPolling rather than recursing.
            startSearchPolling(notebookId = notebookId, docId = taskId)
        }
    }

    fun importSearchResults(
        notebookId: String,
        results: List<SearchItemBean>,
        callback: (Int) -> Any?,
    ) {
        // An empty selection returns before any request is made, and the callback is not called.
        if (results.isEmpty()) {
            return
        }
        // Each result is imported on its own; sources are reloaded when at least one succeeded,
        // and the callback gets the number imported.
        importSearchResults(items = results, collectionId = notebookId, onResult = { callback.invoke(it) })
    }

    fun deleteSearchResult(notebookId: String) {
        viewModelScope.launch {
            // The qualified name reaches the package-level deleteSearchResult instead of this
            // member. The local result is cleared after that call returns.
            withContext(MainDispatchers.ioDispatcher) { cn.pelrodor.ai.notebook.impl.viewmodel.deleteSearchResult(notebookId) }
            searchResult.value = null
        }
    }

    fun reviewSearchResult(index: Int, taskId: String, knowledgeId: String) {
        viewModelScope.launch {
            // Without a task id no request is sent and the local review index is left unchanged.
            if (taskId.isEmpty()) {
                return@launch
            }

            val response = withContext(MainDispatchers.ioDispatcher) {
                postReviewSearchResult(taskId, knowledgeId, index)
            }
            // Only the in-memory copy gets the new review index, and only when a result is already
            // loaded.
            if (response.isSuccess()) searchResult.value?.let { searchResult.value = it.copy(review = index) }
        }
    }

    /**
     * 删除来源，全部成功后刷新列表。
     */
    fun deleteSources(
        collectionId: String,
        selectedSet: List<SourceItemBean>,
        handler: (Boolean) -> Any?,
    ) {
        // An empty selection returns at once, and the handler is never called.
        if (selectedSet.isEmpty()) return
        // One batch request for all chosen sources; entries without a contentId are skipped.
        deleteSources(collectionId, contentIds = selectedSet.mapNotNull { it.contentId }, onResult = { handler(it) })
    }

    fun createBriefingConfig(
        prompt: String,
        time: String,
        frequency: String,
        knowledgeId: String,
        knowledgeName: String?,
        callback: (String?) -> Any?,
    ) {
        viewModelScope.launch {
            // The callback gets the new config id, or null when the request failed.
            cn.pelrodor.ai.notebook.impl.viewmodel.createBriefingConfig(
                { callback(it) }, prompt, time, frequency, knowledgeId, knowledgeName,
            )
        }
    }

    fun updateBriefingConfig(
        id: String,
        prompt: String,
        time: String,
        frequency: String,
        callback: (Boolean) -> Any?,
    ) {
        viewModelScope.launch {
            // The callback is passed through as a lambda, so its return value is ignored by this
            // class.
            cn.pelrodor.ai.notebook.impl.viewmodel.updateBriefingConfig({ callback(it) }, id, prompt, time, frequency)
        }
    }

    fun deleteBriefingConfig(id: String, handler: (Boolean) -> Any?) {
        viewModelScope.launch {
            cn.pelrodor.ai.notebook.impl.viewmodel.deleteBriefingConfig({ handler(it) }, id)
        }
    }

    // ---------- 异步解析状态 ----------

    /**
     * 启动定时轮询：当来源列表中存在 status="processing" 的源时，定期查询解析状态，
     * 并在检测到状态变更后刷新列表。
     */
    fun startParsePolling(collectionId: String) {
        // The old job is cancelled before the checks below, so calling this when nothing is
        // processing also stops any running poll.
        parsePollingJob?.cancel()
        val currentList = sources.value ?: return
        val processingItems = currentList.filter { it.status == "processing" }
        if (processingItems.isEmpty()) return

        parsePollingJob = viewModelScope.launch {
            while (true) {
                // Each round rereads the list, so the loop ends once no item is still processing
                // or the list becomes null.
                val current = sources.value ?: break
                val stillProcessing = current.filter { it.status == "processing" }
                if (stillProcessing.isEmpty()) break

                // 构造查询参数: 每个 processing 源的 contentType, contentId, fileId
                val queryItems = stillProcessing.map { source ->
                    mapOf(
                        "contentType" to (source.contentType ?: ""),
                        "contentId" to (source.contentId ?: ""),
                        "fileId" to (source.extra?.fileId ?: ""),
                    )
                }

                // Items without a contentType, contentId or fileId send empty strings for those
                // keys, and the status map is later looked up by fileId, including the empty one.
                val response = withContext(MainDispatchers.ioDispatcher) {
                    parsePollingResp(queryItems)
                }

                if (response.isSuccess() && response?.data != null) {
                    val statusMap = response?.data!!
                    var changed = false
                    val updatedList = current.toMutableList()
                    for (source in stillProcessing) {
                        val fileId = source.extra?.fileId ?: ""
                        val newStatus = statusMap[fileId]
                        // A missing status or one still equal to "processing" leaves the item as
                        // is for the next round.
                        if (newStatus != null && newStatus != "processing") {
                            // 状态已变更，重新拉取该文件的详情以获取文件名等信息
                            val detailResponse = withContext(MainDispatchers.ioDispatcher) {
                                startParsePollingDetailResp(collectionId, source)
                            }
                            if (detailResponse.isSuccess() && detailResponse?.data != null) {
                                val detail = detailResponse?.data!!
                                val idx = updatedList.indexOfFirst { it.contentId == source.contentId }
                                if (idx >= 0) {
                                    // Example: when detail.fileName is empty, the old name is
                                    // kept, the summary falls back to the old one if null, and the
                                    // status is taken from the detail.
                                    updatedList[idx] = source.copy(
                                        fileName = detail.fileName?.ifEmpty { source.fileName } ?: source.fileName,
                                        summary = detail.summary ?: source.summary,
                                        status = detail.status,
                                    )
                                    changed = true
                                }
                            } else {
                                // 详情拉取失败也更新状态
                                val idx = updatedList.indexOfFirst { it.contentId == source.contentId }
                                if (idx >= 0) {
                                    // When the detail request fails, only the status from the
                                    // status map is applied, and the name and summary stay
                                    // unchanged.
                                    updatedList[idx] = source.copy(status = newStatus)
                                    changed = true
                                }
                            }
                        }
                    }
                    if (changed) {
                        // Changed items are merged into the latest list, so a reload made while this
                        // round awaited its requests is kept.
                        val fresh = updatedList.filterIndexed { i, item -> item !== current[i] }.associateBy { it.contentId }
                        val merged = (sources.value ?: current).map { fresh[it.contentId] ?: it }
                        sources.value = merged
                        sourceCount.value = merged.size
                    }
                }

                // 每 3 秒轮询一次
                kotlinx.coroutines.delay(3000)
            }
        }
    }

    override fun onCleared() {
        // The job references are dropped here, and parsePollingJob is cancelled alongside the
        // search job.
        searchJob?.cancel()
        searchJob = null
        parsePollingJob?.cancel()
    }
}

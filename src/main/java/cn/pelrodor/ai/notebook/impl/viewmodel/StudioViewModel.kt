package cn.pelrodor.ai.notebook.impl.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.CreationQuotaInfo
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationActionCallback
import cn.pelrodor.ai.notebook.impl.viewmodel.loadQuotaInfo as loadQuotaInfoResp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 工作室相关功能的 ViewModel
 */
class StudioViewModel : ViewModel() {
    val creations = MutableLiveData<List<NotebookCreationBean>>(emptyList())
    val quotaInfo = MutableLiveData<CreationQuotaInfo?>()
    val loading = MutableLiveData(false)
    /**
     * Every list request asks for one page of this size.
     */
    val pageSize = 200
    private var pollingJob: Job? = null
    private var pollingCollectionId: String? = null

    override fun onCleared() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun startCreationPolling(collectionId: String) {
        // At most one poll runs at a time; calls made while a poll is active reuse it for the same
        // collectionId, and replace it for a different one.
        if (pollingJob?.isActive != true || pollingCollectionId != collectionId) {
            pollingJob?.cancel()
            pollingCollectionId = collectionId
            pollingJob = viewModelScope.launch {
                // Poll with a growing delay until no creation is still in progress
                var delayMs = 3000L
                while (true) {
                    val creationsResp = try {
                        withContext(MainDispatchers.ioDispatcher) { NotebookRepository.getCreationList(pageSize = pageSize, collectionId = collectionId) }
                    } catch (e: Throwable) {
                        Log.w("StudioViewModel", "Poll creations threw: ${e.javaClass.simpleName}: ${e.message}", e)
                        null
                    }
                    // A failed response yields an empty list, but creations is left untouched
                    // below.
                    val list = if (creationsResp.isSuccess()) (creationsResp?.data ?: emptyList()) else emptyList()
                    if (!creationsResp.isSuccess()) {
                        Log.w("StudioViewModel", "Poll creations failed: collectionId=$collectionId code=${creationsResp?.code} msg=${creationsResp?.message}")
                    }
                    if (creationsResp.isSuccess()) creations.value = list
                    // Polling stops only on a successful response with no "processing" or
                    // "waiting" item, so an empty successful list also ends it. Failed or thrown
                    // requests keep polling.
                    if (creationsResp.isSuccess() && list.none { it.status == "processing" || it.status == "waiting" }) break
                    delay(delayMs)
                    // Delay doubles after each round and is capped at 30 s: 3 s, 6 s, 12 s, 24 s,
                    // then 30 s for every later round.
                    delayMs = (delayMs * 2).coerceAtMost(30_000L)
                }
            }
        }
    }

    /**
     * Items without a contentId are skipped. The list reload runs only after every update call has
     * returned.
     */
    fun deleteCreations(collectionId: String, creationsToDelete: List<NotebookCreationBean>) { viewModelScope.launch { withContext(MainDispatchers.ioDispatcher) { creationsToDelete.forEach { item -> val contentId = item.contentId ?: return@forEach; NotebookRepository.updateContentToCollection(collectionId, "CREATION", contentId, true, JsonObject()) } }; loadCreations(collectionId) } }

    fun loadCreations(collectionId: String) {
        viewModelScope.launch {
            val resp = withContext(MainDispatchers.ioDispatcher) { NotebookRepository.getCreationList(pageSize = pageSize, collectionId = collectionId) }
            // On failure the current creations value is kept.
            if (resp.isSuccess()) creations.value = resp?.data ?: emptyList()
        }
    }

    fun creationFeedback(creationId: String, action: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(MainDispatchers.ioDispatcher) { NotebookRepository.creationFeedback(creationId, action) }
            onResult(resp.isSuccess())
        }
    }

    /**
     * language carries the form options (JSON text) and options the video config. The callback
     * gets the new creation id, or null when the submit failed.
     */
    fun submitCreation(collectionId: String, type: String, query: String, files: List<String>, language: String?, options: JsonObject?, callback: (String?) -> Any?) {
        viewModelScope.launch {
            // Polling starts after a successful submit so the new item is tracked until it
            // leaves the "processing" status.
            submitCreation(collectionId, type, query, files, formOptions = language, videoConfig = options, onResult = { callback(it) })
        }
    }

    fun loadQuotaInfo() { viewModelScope.launch { loadQuotaInfoResp() } }

    suspend fun loadCreationsAwait(collectionId: String?): List<NotebookCreationBean> {
        val creationsResp = try {
            withContext(MainDispatchers.ioDispatcher) { NotebookRepository.getCreationList(pageSize = pageSize, collectionId = collectionId ?: "") }
        } catch (e: Throwable) {
            Log.w("StudioViewModel", "loadCreationsAwait threw: ${e.javaClass.simpleName}: ${e.message}", e)
            null
        }
        val list = if (creationsResp.isSuccess()) (creationsResp?.data ?: emptyList()) else emptyList()
        if (!creationsResp.isSuccess()) {
            Log.w("StudioViewModel", "loadCreationsAwait failed: collectionId=$collectionId code=${creationsResp?.code} msg=${creationsResp?.message}")
        }
        // Post to the shared `creations` LiveData only when the request succeeded,
        // so observers are not re-notified on failure. Failure is already logged above.
        if (creationsResp.isSuccess()) creations.value = list
        return list
    }

    suspend fun loadSharedCreationsAwait(ownerUserId: String?, collectionId: String?): List<NotebookCreationBean> {
        // Unlike loadCreationsAwait, exceptions from the repository call propagate to the caller.
        val creationsResp = withContext(MainDispatchers.ioDispatcher) { loadSharedCreationsAwaitResponse(ownerUserId ?: "", collectionId ?: "") }
        val list = if (creationsResp.isSuccess()) (creationsResp?.data ?: emptyList()) else emptyList()
        // Same success-only posting as loadCreationsAwait.
        if (creationsResp.isSuccess()) creations.value = list
        return list
    }

    /**
     * The callback gets the success flag (CreationActionCallback kind 1 toasts it). Polling then
     * resumes to track the retried item.
     */
    fun retryCreation(collectionId: String, creationId: String?, callback: CreationActionCallback) { viewModelScope.launch { retryCreationAndRefresh(this@StudioViewModel, collectionId, creationId ?: "") { ok -> callback.invoke(ok) } } }

    /**
     * 提交创作更新，成功后刷新该知识库的创作。
     */
    fun updateCreation(
        collectionId: String,
        creationId: String,
        type: String,
        query: String,
        files: List<String>,
        formOptions: String,
        videoConfig: JsonObject,
        onResult: (String?) -> Unit
    ) {
        viewModelScope.launch {
            val resp: ResponseData<String>? = withContext(MainDispatchers.ioDispatcher) {
                updateCreationRequest(collectionId, creationId, type, query, files, formOptions, videoConfig)
            }
            val result = if (resp.isSuccess()) resp?.data else null
            onResult(result)
            if (result != null) {
                loadCreations(collectionId)
            }
        }
    }
}

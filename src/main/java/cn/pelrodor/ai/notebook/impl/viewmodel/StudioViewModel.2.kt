package cn.pelrodor.ai.notebook.impl.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.CreationQuotaInfo
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationActionCallback
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

class StudioViewModel : ViewModel() {
    val creations = MutableLiveData<List<NotebookCreationBean>>(emptyList())
    val quotaInfo = MutableLiveData<CreationQuotaInfo?>()
    val loading = MutableLiveData(false)
    /**
     * Every list request asks for one page of this size.
     */
    val pageSize = 200
    private var pollingJob: Job? = null

    override fun onCleared() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun startCreationPolling(collectionId: String) {
        // At most one poll runs at a time; calls made while a poll is active reuse it, even for a
        // different collectionId.
        if (pollingJob?.isActive != true) {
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
                    val list = if (isSuccess(creationsResp)) (creationsResp?.data ?: emptyList()) else emptyList()
                    if (!isSuccess(creationsResp)) {
                        Log.w("StudioViewModel", "Poll creations failed: collectionId=$collectionId code=${creationsResp?.code} msg=${creationsResp?.message}")
                    }
                    if (isSuccess(creationsResp)) creations.k(list)
                    // Polling stops only on a successful response with no "loading" item, so an
                    // empty successful list also ends it. Failed or thrown requests keep polling.
                    if (isSuccess(creationsResp) && list.none { it.status == "loading" }) break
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
            if (isSuccess(resp)) creations.k(resp?.data ?: emptyList())
        }
    }

    fun creationFeedback(creationId: String, action: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(MainDispatchers.ioDispatcher) { NotebookRepository.creationFeedback(creationId, action) }
            onResult(isSuccess(resp))
        }
    }

    fun submitCreation(collectionId: String, type: String, query: String, files: List<String>, language: String?, options: JsonObject?, callback: (String) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(MainDispatchers.ioDispatcher) { NotebookRepository.createMindMapCreation(appName = "IFI", collectionId = collectionId, type = type, query = query, files = files, language = language, audio = options) } as cn.pelrodor.ai.network.model.ResponseData<cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationDataDTO>
            if (isSuccess(resp)) {
                // An empty string tells the caller the submit succeeded.
                callback.invoke("")
                // Polling starts after a successful submit so the new item is tracked until it
                // leaves the "loading" status.
                startCreationPolling(collectionId)
            } else { callback.invoke(resp.message ?: "Submit validly failed") }
        }
    }

    fun loadQuotaInfo() { viewModelScope.launch { val resp = withContext(MainDispatchers.ioDispatcher) { NotebookRepository.getCreationQuotaInfo() } as ResponseData<CreationQuotaInfo>?; if (isSuccess(resp)) { quotaInfo.k(resp?.data) } } }

    suspend fun loadCreationsAwait(collectionId: String?): List<NotebookCreationBean> {
        val creationsResp = try {
            withContext(MainDispatchers.ioDispatcher) { NotebookRepository.getCreationList(pageSize = pageSize, collectionId = collectionId) }
        } catch (e: Throwable) {
            Log.w("StudioViewModel", "loadCreationsAwait threw: ${e.javaClass.simpleName}: ${e.message}", e)
            null
        }
        val list = if (isSuccess(creationsResp)) (creationsResp?.data ?: emptyList()) else emptyList()
        if (!isSuccess(creationsResp)) {
            Log.w("StudioViewModel", "loadCreationsAwait failed: collectionId=$collectionId code=${creationsResp?.code} msg=${creationsResp?.message}")
        }
        // Post to the shared `creations` LiveData only when the request succeeded,
        // so observers are not re-notified on failure. Failure is already logged above.
        if (isSuccess(creationsResp)) creations.k(list)
        return list
    }

    suspend fun loadSharedCreationsAwait(collectionId: String?, shareCode: String?): List<NotebookCreationBean> {
        // Unlike loadCreationsAwait, exceptions from the repository call propagate to the caller.
        val creationsResp = withContext(MainDispatchers.ioDispatcher) { NotebookRepository.getSharedCreationList(pageSize, collectionId, shareCode) }
        val list = if (isSuccess(creationsResp)) (creationsResp?.data ?: emptyList()) else emptyList()
        // Same success-only posting as loadCreationsAwait.
        if (isSuccess(creationsResp)) creations.k(list)
        return list
    }

    /**
     * The callback gets null on success and an error message otherwise. Polling then resumes to
     * track the retried item.
     */
    fun retryCreation(collectionId: String, creationId: String?, callback: CreationActionCallback) { viewModelScope.launch { val resp = withContext(MainDispatchers.ioDispatcher) { NotebookRepository.retryCreation(creationId) }; if (isSuccess(resp)) { callback.invoke(null); startCreationPolling(collectionId) } else { callback.invoke(resp?.message ?: "重试失败") } } }

}

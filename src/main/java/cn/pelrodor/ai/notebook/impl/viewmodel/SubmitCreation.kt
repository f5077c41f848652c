/*
 * Submits a creation task on the IO dispatcher, passes the new content id (or null) to the caller,
 * and starts polling the collection once an id exists.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import android.util.Log
import app.threading.MainDispatchers
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.withContext

internal suspend fun StudioViewModel.submitCreation(collectionId: String, type: String, query: String, files: List<String>, formOptions: String? = null, videoConfig: JsonObject? = null, onResult: (String?) -> Unit) {
    val result = withContext(MainDispatchers.ioDispatcher) {
        submitCreationRequest(collectionId, type, query, files, formOptions, videoConfig)
    }
    val success = result.isSuccess()
    // The id is taken only when the response counts as successful, so the data of an error reply
    // is ignored.
    val contentId = if (success) result?.data else null
    if (contentId.isNullOrEmpty()) {
        Log.w("StudioViewModel", "submitCreation failed: type=$type code=${result?.code} msg=${result?.message} videoConfig=$videoConfig formOptions=$formOptions")
    }
    onResult(contentId)
    // Polling begins only after onResult has run, and only a null id skips it, so an empty id
    // still starts it.
    if (contentId != null) startCreationPolling(collectionId)
}

/*
 * Asks the server to stop the notebook's search on the IO dispatcher, then clears searchResult
 * back on the caller's context.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

suspend fun SourcesViewModel.stopSearch(notebookId: String) {
    withContext(MainDispatchers.ioDispatcher) {
        // Unlike the other calls, notebookId travels as a query parameter. mapValues turns the
        // Boolean into the string "true", and the body stays an empty JSON object.
        val params = mapOf(
            "notebookId" to notebookId,
            "encode" to true
        )
        val data = JsonObject()
        val headers = emptyMap<String, String>()
        try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/stopSearch",
                params.mapValues { it.value.toString() },
                data,
                headers
            ).execute()
            // Fall back to the error body when there is no regular body
            val json = response.body() ?: response.errorBody()?.string()
            // The decoded response becomes the block's value and is discarded.
            NetworkManager.getGson().fromJson<ResponseData<Any>>(
                json,
                object : TypeToken<ResponseData<Any>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    // This runs even when the request threw, because failures are caught inside the block.
    searchResult.value = null
}

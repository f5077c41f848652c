/*
 * Posts a review value for a search history entry, with every field sent as a query parameter and
 * an empty JSON object as the body, then parses the reply into a response holding a nullable Int;
 * exceptions yield null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal suspend fun SourcesViewModel.postReviewSearchResult(
    searchId: String,
    notebookId: String,
    review: Int
): ResponseData<Int?>? {
    // Values are turned into strings, so a review of 1 is sent as "1" and encode as "true".
    val queryMap = mapOf(
        "id" to searchId,
        "notebookId" to notebookId,
        "review" to review,
        "encode" to true
    )
    val body = JsonObject()
    val headers = emptyMap<String, String>()
    return try {
        val response = NetworkManager.getHttpRequest()
            .post("/api/chat/knowledge/reviewSearchHistory", queryMap.mapValues { it.value.toString() }, body, headers)
            .execute()
        // Falls back to the error body when the call returned no body
        val responseId = response.body() ?: response.errorBody()?.string()
        NetworkManager.getGson().fromJson<ResponseData<Int?>?>(
            responseId,
            object : TypeToken<ResponseData<Int?>?>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

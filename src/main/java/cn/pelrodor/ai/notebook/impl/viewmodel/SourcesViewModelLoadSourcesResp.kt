/*
 * Loads all contents of a collection with a blocking GET, then parses the body with Gson into a
 * typed source list response; any exception yields null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.SourceListResponse
import com.google.gson.reflect.TypeToken

internal suspend fun SourcesViewModel.loadSourcesResp(
    collectionId: String
): ResponseData<SourceListResponse>? {
    val queryMap = linkedMapOf("collectionId" to collectionId)
    return try {
        val response = NetworkManager.getHttpRequest()
            .get("/api/chat/knowledge/queryAllContents", queryMap.mapValues { it.value.toString() })
            .execute()
        // A null body makes Gson return null, which is the same result a thrown exception gives.
        val responseId = response.body()
        NetworkManager.getGson().fromJson<ResponseData<SourceListResponse>?>(
            responseId,
            object : TypeToken<ResponseData<SourceListResponse>?>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

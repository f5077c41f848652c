/*
 * Fetches the shared sources of an owner's collection with a blocking GET and parses the body with
 * Gson into a typed response; any exception yields null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.SharedSourceBean
import com.google.gson.reflect.TypeToken

internal suspend fun SourcesViewModel.loadSharedSourcesResp(
    ownerUserId: String,
    collectionId: String
): ResponseData<List<SharedSourceBean>>? {
    // Only the first page, with at most 50 items, is requested; the numbers are turned into
    // strings before sending.
    val queryMap = mapOf(
        "userId" to ownerUserId,
        "collectionId" to collectionId,
        "pageNum" to 1,
        "pageSize" to 50
    )
    return try {
        val response = NetworkManager.getHttpRequest()
            .get("/api/chat/knowledge/querySharedNotebookInput", queryMap.mapValues { it.value.toString() })
            .execute()
        val responseId = response.body()
        NetworkManager.getGson().fromJson<ResponseData<List<SharedSourceBean>>?>(
            responseId,
            object : TypeToken<ResponseData<List<SharedSourceBean>>?>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/*
 * Requests the first page of another user's shared notebook output for one collection. It returns
 * the Gson-parsed response, or null when the request or parsing throws.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean

internal suspend fun StudioViewModel.loadSharedCreationsAwaitResponse(
    ownerUserId: String,
    collectionId: String
): ResponseData<List<NotebookCreationBean>>? {
    return try {
        // The page number is fixed at 1, so at most the first page of pageSize items is requested.
        // Each value is turned into a string for the query.
        val params = mapOf(
            "userId" to ownerUserId,
            "collectionId" to collectionId,
            "pageNum" to 1,
            "pageSize" to pageSize
        )
        val resp = NetworkManager.getHttpRequest()
            .get("/api/chat/knowledge/querySharedNotebookOutput", params.mapValues { it.value.toString() })
            .execute()
        NetworkManager.getGson().fromJson<ResponseData<List<NotebookCreationBean>>>(
            resp.body(), object : com.google.gson.reflect.TypeToken<ResponseData<List<NotebookCreationBean>>>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

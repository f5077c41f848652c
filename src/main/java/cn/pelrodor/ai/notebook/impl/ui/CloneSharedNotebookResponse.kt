/*
 * Posts a share id as a query parameter to the copy-shared-content endpoint, with an empty JSON
 * body, and parses the reply as a ResponseData<Boolean>. The call blocks in execute(), so callers
 * run it on a background dispatcher. Any exception is printed and turned into null.
 */
package cn.pelrodor.ai.notebook.impl.ui

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal suspend fun cloneSharedNotebookResponse(
    shareId: String
): ResponseData<Boolean>? {
    return try {
        val queryParams = mapOf(
            "shareId" to shareId
        )
        val body = JsonObject()
        val headers = emptyMap<String, String>()
        val response = NetworkManager.getHttpRequest().post(
            "/api/chat/knowledge/copySharedContent",
            queryParams.mapValues { it.value.toString() },
            body,
            headers
        ).execute()
        val type = object : TypeToken<ResponseData<Boolean>>() {}.type
        // A failed status still has its error body parsed, so the server's own reply reaches the
        // caller.
        val responseBodyString = response.body() ?: response.errorBody()?.string()
        NetworkManager.getGson().fromJson<ResponseData<Boolean>>(responseBodyString, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

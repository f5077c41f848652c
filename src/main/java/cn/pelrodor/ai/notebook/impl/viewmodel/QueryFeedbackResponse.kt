/*
 * Queries feedback for one creation by posting twice to the batch feedback endpoint. The second
 * reply is parsed into a ResponseData holding a string map, or null if that call throws.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal suspend fun queryFeedbackResponse(creationId: String): ResponseData<Map<String,
    String>>? {
    val docSpec = listOf(creationId)
    // A request with an empty body goes first; its reply is read and discarded
    try {
        val params = emptyMap<String, Any>()
        val resp = NetworkManager.getHttpRequest()
            .post(
                "/api/chat/knowledge/batchQueryCreationFeedback",
                params.mapValues { it.value.toString() },
                JsonObject(),
                emptyMap()
            )
            .execute()
        if (resp.body() == null) {
            resp.errorBody()?.string()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    val arr =
        JsonUtils.toJsonArray(docSpec)
    // The second request's body has the form {"_list": [creationId]}.
    val docBody = JsonUtils.jsonObjectOf("_list" to arr)
    return try {
        val resp2 = NetworkManager.getHttpRequest()
            .post(
                "/api/chat/knowledge/batchQueryCreationFeedback",
                emptyMap(),
                docBody,
                emptyMap()
            )
            .execute()
        // Falls back to the error body so that a server error payload can still be parsed into
        // ResponseData.
        val bodyStr: String? = resp2.body() ?: resp2.errorBody()?.string()
        NetworkManager.getGson().fromJson<ResponseData<Map<String, String>>>(
            bodyStr,
            object : TypeToken<ResponseData<Map<String, String>>>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

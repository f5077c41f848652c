/*
 * Posts the collection and creation ids to the stop endpoint and parses the reply into a
 * ResponseData, returning null when the request or parsing throws.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

internal fun stopCreationRequest(collectionId: String, creationId: String): ResponseData<String>? {
    val body = JsonUtils.toJsonObject(
        "collectionId" to collectionId,
        "creationId" to creationId,
    )
    return try {
        val response = NetworkManager.getHttpRequest().post("/api/chat/knowledge/stopCreationTask", emptyMap(), body, emptyMap()).execute()
        // Falls back to the error body so that a failed reply's server message can still be
        // parsed; if both are absent, json is null and Gson returns null.
        val json = response.body() ?: response.errorBody()?.string()
        NetworkManager.getGson().fromJson(json, object : TypeToken<ResponseData<String>>() {}.type)
    } catch (e: Exception) { e.printStackTrace(); null }
}

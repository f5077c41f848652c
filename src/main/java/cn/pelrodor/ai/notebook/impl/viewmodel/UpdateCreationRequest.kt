/*
 * Builds the same body as a new creation task, with creationId added to name the existing task,
 * and posts it to the update endpoint; the reply is parsed the same way and null is returned on
 * any exception.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal fun updateCreationRequest(collectionId: String, creationId: String, type: String, query: String, files: List<String>, formOptions: String?, videoConfig: JsonObject?): ResponseData<String>? {
    val filesArray = JsonArray()
    files.forEach { sourceId ->
        filesArray.add(JsonObject().apply { addProperty("contentId", sourceId) })
    }
    val body = JsonUtils.toJsonObject(
        "collectionId" to collectionId,
        "creationId" to creationId,
        "type" to type,
        "query" to query,
        "files" to filesArray,
    ).apply {
        formOptions?.let { addProperty("formOptions", it) }
        videoConfig?.let { add("videoConfig", it) }
    }
    // execute() runs the call on the calling thread and blocks it until the reply arrives, which
    // is why the callers shown here run such requests inside the IO dispatcher.
    return try {
        val response = NetworkManager.getHttpRequest().post("/api/chat/knowledge/updateCreationTask", emptyMap(), body, emptyMap()).execute()
        val json = response.body() ?: response.errorBody()?.string()
        NetworkManager.getGson().fromJson(json, object : TypeToken<ResponseData<String>>() {}.type)
    } catch (e: Exception) { e.printStackTrace(); null }
}

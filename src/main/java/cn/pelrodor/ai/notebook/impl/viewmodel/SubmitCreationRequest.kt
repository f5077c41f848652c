/*
 * Builds the JSON body for a new creation task, wrapping each source id in an object with a
 * contentId field, then posts it synchronously and parses the reply; any thrown exception yields
 * null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import android.util.Log
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal fun submitCreationRequest(collectionId: String, type: String, query: String, files: List<String>, formOptions: String?, videoConfig: JsonObject?): ResponseData<String>? {
    val filesArray = JsonArray()
    // Each id becomes one element, e.g. ["a","b"] gives [{"contentId":"a"},{"contentId":"b"}]; an
    // empty list sends an empty array.
    files.forEach { sourceId ->
        filesArray.add(JsonObject().apply { addProperty("contentId", sourceId) })
    }
    val body = JsonUtils.toJsonObject(
        "collectionId" to collectionId,
        "type" to type,
        "query" to query,
        "files" to filesArray,
    ).apply {
        // Optional fields are added only when non-null, so they are left out of the body instead
        // of being sent as JSON null.
        formOptions?.let { addProperty("formOptions", it) }
        videoConfig?.let { add("videoConfig", it) }
    }
    Log.d("NotebookRepository", "createCreationTask body=$body")
    return try {
        val response = NetworkManager.getHttpRequest().post("/api/chat/knowledge/creationTask", emptyMap(), body, emptyMap()).execute()
        val json = response.body() ?: response.errorBody()?.string()
        NetworkManager.getGson().fromJson(json, object : TypeToken<ResponseData<String>>() {}.type)
    } catch (e: Exception) { e.printStackTrace(); null }
}

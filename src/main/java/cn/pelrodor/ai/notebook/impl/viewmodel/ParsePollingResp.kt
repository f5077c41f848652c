/*
 * Posts a batch of request items to the parse-status endpoint and decodes the reply into a
 * ResponseData of string pairs. Each input map becomes one JSON object inside a "reqItems" array,
 * and any exception yields null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

fun parsePollingResp(reqItems: List<Map<String, String>>): ResponseData<Map<String, String>>? {
    val jsonParam = JsonArray()
    reqItems.forEach {
        jsonParam.add(
            JsonObject().apply {
                // Each entry becomes one string property, and an empty map yields an empty object.
                it.forEach { e ->
                    addProperty(e.key, e.value)
                }
            }
        )
    }
    // An empty list still sends {"reqItems":[]}.
    val data = JsonUtils.jsonObjectOf("reqItems" to jsonParam)
    val query = emptyMap<String, Any>()
    val headers = emptyMap<String, String>()
    return try {
        val response = NetworkManager.getHttpRequest().post(
            "/api/chat/knowledge/parseStatusThenCallBack",
            query.mapValues { it.value.toString() },
            data,
            headers
        ).execute()
        // Fall back to the error body when there is no regular body
        val json = response.body() ?: response.errorBody()?.string()
        // If both bodies are null, Gson returns null for the null input.
        NetworkManager.getGson().fromJson<ResponseData<Map<String, String>>>(
            json,
            object : TypeToken<ResponseData<Map<String, String>>>() {}.type
        )
    } catch (e: Exception) {
        // Network and parse failures both collapse to null, so callers cannot tell them apart.
        e.printStackTrace()
        null
    }
}

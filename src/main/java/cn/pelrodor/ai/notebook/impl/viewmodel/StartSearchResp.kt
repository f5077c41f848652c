/*
 * Starts a knowledge search for a notebook by posting the query, type, source and notebook id. The
 * reply is decoded as a ResponseData with a string payload, and any exception yields null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

fun startSearchResp(query: String, type: String, source: String, notebookId: String, extended: Boolean): ResponseData<String>? {
    val data = JsonUtils.jsonObjectOf(
        "query" to query,
        "type" to type,
        "source" to source,
        "notebookId" to notebookId
    )
    // The flag is only added when true, so a false value leaves the field absent instead of
    // sending false.
    if (extended) data.addProperty("extended", true)
    val params = emptyMap<String, Any>()
    val headers = emptyMap<String, String>()
    return try {
        val response = NetworkManager.getHttpRequest().post(
            "/api/chat/knowledge/startSearch",
            params.mapValues { it.value.toString() },
            data,
            headers
        ).execute()
        // Fall back to the error body when there is no regular body
        val json = response.body() ?: response.errorBody()?.string()
        // Error bodies are parsed with the same type, so a server error can still decode into a
        // ResponseData.
        NetworkManager.getGson().fromJson<ResponseData<String>>(
            json,
            object : TypeToken<ResponseData<String>>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

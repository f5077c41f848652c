package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

/**
 * notebookId and the encode flag go in the second argument; the JSON body is empty.
 */
suspend fun deleteSearchResult(notebookId: String): ResponseData<Any>? {
    return NetworkManager.post(
        "/api/chat/knowledge/deleteSearch", mapOf(
            "notebookId" to notebookId,
            "encode" to true
        ), com.google.gson.JsonObject()
    )
}

package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

/**
 * notebookId and the encode flag go in the second argument; no JSON body is sent.
 */
suspend fun deleteSearchResult(notebookId: String): ResponseData<Any>? {
    return NetworkManager.post(
        "/api/chat/knowledge/deleteSearch", mapOf(
            "notebookId" to notebookId,
            "encode" to true
        )
    )
}

/*
 * Posts one collectionId with a JSON array of content ids to the batch-delete endpoint and returns
 * the raw response without switching dispatcher, leaving success checks to the caller.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

suspend fun deleteSources(collectionId : String, contentIds : List<String>) : ResponseData<Boolean>? {
    return NetworkManager.post(
        "/api/chat/knowledge/batchDeleteCollectionContent", emptyMap(), JsonUtils.toJsonObject(
            "collectionId" to collectionId,
            "contentIds" to JsonUtils.toJsonArray(contentIds),
        )
    )
}

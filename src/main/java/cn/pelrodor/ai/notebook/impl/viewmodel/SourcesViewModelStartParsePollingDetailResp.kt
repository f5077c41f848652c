/*
 * Fetches the detail of one content item in a collection with a blocking GET and parses it with
 * Gson into a typed detail response; any thrown exception yields null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.ContentDetailBean
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import com.google.gson.reflect.TypeToken

internal suspend fun SourcesViewModel.startParsePollingDetailResp(
    collectionId: String,
    item: SourceItemBean
): ResponseData<ContentDetailBean>? {
    val queryMap = mapOf(
        "collectionId" to collectionId,
        "contentId" to (item.contentId ?: "")
    )
    return try {
        val response = NetworkManager.getHttpRequest()
            .get("/api/chat/knowledge/queryContent", queryMap.mapValues { it.value.toString() })
            .execute()
        val responseId = response.body()
        NetworkManager.getGson().fromJson<ResponseData<ContentDetailBean>?>(
            responseId,
            object : TypeToken<ResponseData<ContentDetailBean>?>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/*
 * Wraps one attachment in a single-element manusFileRequests array and posts it to the upload
 * endpoint. The success body, or else the error body, is parsed as a list of upload responses, and
 * any exception is printed and yields null.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.home.impl.bean.UploadManusResponse
import cn.pelrodor.ai.home.impl.bean.toUploadManusRequestBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import attachment.AttachmentItem
import com.google.gson.reflect.TypeToken
import kotlin.Pair

internal suspend fun uploadAttachmentToManus(item: AttachmentItem): ResponseData<List<UploadManusResponse>>? {
    val array = JsonUtils.toJsonArray(listOf(item.attachment.toUploadManusRequestBean()))
    val json = JsonUtils.toJsonObject(Pair("manusFileRequests", array))
    return try {
        val response = NetworkManager.getHttpRequest().post("/api/chat/manus/upload", emptyMap(), json, emptyMap()).execute()
        // Error bodies are parsed with the same type, so a failed request can still return a
        // ResponseData.
        NetworkManager.getGson().fromJson(
            response.body() ?: response.errorBody()?.string(),
            object : TypeToken<ResponseData<List<UploadManusResponse>>>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

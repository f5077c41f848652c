/*
 * Asks the server for the sync status of an uploaded attachment by its fileId, and skips photos.
 * Gson parses the success body or, when that is null, the error body, and any thrown exception
 * yields null.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.home.impl.bean.UploadStatusBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import attachment.AttachmentItem
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal suspend fun fetchAttachmentUploadStatus(item: AttachmentItem): ResponseData<UploadStatusBean>? {
    // Photos return null without a request, so callers must read null as no status.
    if (item.attachment.attachmentType == AttachmentType.PHOTO) return null
    val payload = mapOf("fileId" to item.attachment.fileId)
    val body = JsonObject()
    return try {
        val response = NetworkManager.getHttpRequest()
            .post("/api/chat/knowledge/appUploadSync", payload, body, emptyMap())
            .execute()
        NetworkManager.getGson().fromJson(
            response.body() ?: response.errorBody()?.string(),
            object : TypeToken<ResponseData<UploadStatusBean>>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

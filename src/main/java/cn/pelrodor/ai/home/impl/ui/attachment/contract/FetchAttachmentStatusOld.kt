/*
 * Asks the server for one attachment's processing status by its fileId and parses the reply into
 * ResponseData<UploadStatusBean>. Any exception from the request or from parsing is printed and
 * gives a null result.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import attachment.AttachmentItem
import cn.pelrodor.ai.home.impl.bean.UploadStatusBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

internal suspend fun fetchAttachmentStatusOld(item: AttachmentItem)
: ResponseData<UploadStatusBean>? {
    val fileId = item.attachment.fileId
    val params = mapOf("fileId" to fileId)
    val attachments = try {
        val body = NetworkManager.getHttpRequest().get("/api/chat/doc/status", params)
            .execute()
            .body()
        // The anonymous TypeToken keeps the full generic type, so Gson can build the nested
        // UploadStatusBean.
        NetworkManager.getGson().fromJson<ResponseData<UploadStatusBean>>(
            body,
            object : TypeToken<ResponseData<UploadStatusBean>>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    return attachments
}

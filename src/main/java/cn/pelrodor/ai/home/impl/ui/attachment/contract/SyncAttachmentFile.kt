/*
 * Registers a pre-uploaded file with the syncKnowledge endpoint by posting a JSON body built from
 * the pre-upload response. Any exception gives null.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.home.impl.bean.PreUploadFileBean
import cn.pelrodor.ai.home.impl.bean.UploadSyncFileBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.successData
import com.google.gson.reflect.TypeToken

internal suspend fun syncAttachmentFile(
    uploadResponse: ResponseData<PreUploadFileBean>?
)
    : ResponseData<UploadSyncFileBean>? {
    // A missing field becomes an empty string, so the request is still sent with blank values.
    val fileType = uploadResponse.successData.fileType ?: ""
    val fileName = uploadResponse.successData.fileName ?: ""
    val fileId = uploadResponse.successData.fileId ?: ""
    val ossPath = uploadResponse.successData.ossPath ?: ""
    // For example, fileType "pdf" is sent as "PDF". The fileId is reused as bizId, and ossPath is
    // nested inside extra.
    val params = JsonUtils.toJsonObject(
        "fileType" to fileType.uppercase(),
        "fileName" to fileName,
        "bizType" to "UPLOAD",
        "bizId" to fileId,
        "enableSubTask" to "true",
        "extra" to JsonUtils.toJsonObject("ossPath" to ossPath)
    )
    val attachments = try {
        val response = NetworkManager.getHttpRequest().post(
            "/api/chat/knowledge/syncKnowledge",
            mapOf(),
            params,
            mapOf()
        ).execute()
        var body = response.body()
        // When body() is null, the error body text is parsed instead, so a server error reply can
        // still come back as a ResponseData.
        if(body == null) body = response.errorBody()?.string()
        NetworkManager.getGson().fromJson<ResponseData<UploadSyncFileBean>>(
            body,
            object : TypeToken<ResponseData<UploadSyncFileBean>>() {}.type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    return attachments
}

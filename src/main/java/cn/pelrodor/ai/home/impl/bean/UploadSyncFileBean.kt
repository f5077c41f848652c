/*
 * Sync reply for an upload, like UploadStatusBean but with fileType and an optional fileId; it
 * maps the status string to IUploadItem.Status.
 */
package cn.pelrodor.ai.home.impl.bean

import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem

import com.google.gson.annotations.SerializedName

/**
 * @Description 文件上传状态返回结构
 */

data class UploadSyncFileBean(
    //文件上传后返回的文件唯一标识
    @SerializedName("fileId")
    val fileId: String? = null,
    // 文件类型
    @SerializedName("fileType")
    val fileType: String,
    // 文件上传状态
    @SerializedName("status")
    val status: String,
) {
    //获取附件状态
    fun getUploadItemStatus(): IUploadItem.Status? {
        // Only the UPLOADING, PROCESSING and UPLOAD_SUCCESS values match; any other string falls
        // through to UPLOAD_FAILED, so null is never returned.
        return when (status) {
            IUploadItem.Status.UPLOADING.value -> IUploadItem.Status.UPLOADING
            IUploadItem.Status.PROCESSING.value -> IUploadItem.Status.PROCESSING
            IUploadItem.Status.UPLOAD_SUCCESS.value -> IUploadItem.Status.UPLOAD_SUCCESS
            else -> IUploadItem.Status.UPLOAD_FAILED
        }
    }
}

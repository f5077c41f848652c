/*
 * Holds one file's pre-upload response as Gson reads it from JSON, and maps the raw status text to
 * an upload-item status.
 */
package cn.pelrodor.ai.home.impl.bean

import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import com.google.gson.annotations.SerializedName

/**
 * Has the same shape as CodeUploadFileBean, except that the storage path comes from ossSavePath or
 * ossSavedPath; url fills fileUrl, and status must be present.
 */
data class PreUploadFileBean(
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileSize") val fileSize: Long? = null,
    @SerializedName("fileType") val fileType: String? = null,
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("url") val fileUrl: String? = null,
    @SerializedName(value = "ossSavePath", alternate = ["ossSavedPath"]) val ossPath: String? = null,
    @SerializedName("status") val status: String
) {
    /**
     * Checks status against the UPLOADING, PROCESSING and UPLOAD_SUCCESS values in that order, so
     * any other text maps to UPLOAD_FAILED.
     */
    fun getUploadItemStatus(): IUploadItem.Status {
        return when (status) {
            IUploadItem.Status.UPLOADING.value -> IUploadItem.Status.UPLOADING
            IUploadItem.Status.PROCESSING.value -> IUploadItem.Status.PROCESSING
            IUploadItem.Status.UPLOAD_SUCCESS.value -> IUploadItem.Status.UPLOAD_SUCCESS
            else -> IUploadItem.Status.UPLOAD_FAILED // Default to failed for unknown status
        }
    }
}

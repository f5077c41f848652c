/*
 * Holds the details of one uploaded file as Gson reads them from JSON, and turns the raw status
 * text into an upload-item status that the preview layer can use.
 */
package cn.pelrodor.ai.home.impl.bean

import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import com.google.gson.annotations.SerializedName

/**
 * The JSON key url fills fileUrl, and ossPath accepts either ossPath or ossSavedPath; status is
 * the only field with no default.
 */
data class CodeUploadFileBean(
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileSize") val fileSize: Long? = null,
    @SerializedName("fileType") val fileType: String? = null,
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("url") val fileUrl: String? = null,
    @SerializedName(value = "ossPath", alternate = ["ossSavedPath"]) val ossPath: String? = null,
    @SerializedName("status") val status: String
) {
    /**
     * Compares status with the value of each of three known statuses; text that matches none of
     * them gives UPLOAD_FAILED.
     */
    fun getUploadItemStatus(): IUploadItem.Status = when (status) {
        IUploadItem.Status.UPLOADING.value -> IUploadItem.Status.UPLOADING
        IUploadItem.Status.PROCESSING.value -> IUploadItem.Status.PROCESSING
        IUploadItem.Status.UPLOAD_SUCCESS.value -> IUploadItem.Status.UPLOAD_SUCCESS
        else -> IUploadItem.Status.UPLOAD_FAILED // Default to failed for unknown status
    }
}

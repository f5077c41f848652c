/*
 * Pairs a file id with its upload status string from JSON and turns that string into an
 * IUploadItem.Status.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import com.google.gson.annotations.SerializedName

data class SpaceUploadStatusBean(
    @SerializedName("fileId")
    val fileId: String,
    @SerializedName("status")
    val status: String
) {
    /**
     * Compares status with each listed enum's value; any other string falls to UPLOAD_FAILED, so a
     * state not listed here shows as a failure.
     */
    fun getUploadItemStatus(): IUploadItem.Status =
        when (status) {
            IUploadItem.Status.UPLOADING.value           -> IUploadItem.Status.UPLOADING
            IUploadItem.Status.PROCESSING.value          -> IUploadItem.Status.PROCESSING
            IUploadItem.Status.UPLOAD_SUCCESS.value -> IUploadItem.Status.UPLOAD_SUCCESS
            else                                         -> IUploadItem.Status.UPLOAD_FAILED
        }
}

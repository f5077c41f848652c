/*
 * Defines the upload state that preview items share: a status LiveData holding one of four stages
 * and a progress LiveData holding an integer.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.preview

import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getStringFormatted

interface IUploadItem {
    /**
     * Each description is resolved once, when the enum class initializes, and keeps that text
     * afterwards.
     */
    enum class Status(val value: String, val description: String) {
        UPLOADING("uploading", getStringFormatted(R.string.upload_file_uploading)),
        PROCESSING("processing", getStringFormatted(R.string.upload_file_processing)),
        UPLOAD_SUCCESS("success", getStringFormatted(R.string.upload_file_success)),
        UPLOAD_FAILED("failed", getStringFormatted(R.string.upload_file_failed)),
        ;
    }

    val status: MutableLiveData<Status>
    val progress: MutableLiveData<Int>
}

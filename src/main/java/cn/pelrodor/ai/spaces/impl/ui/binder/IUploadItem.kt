/*
 * Upload items expose their state as observable LiveData, and Status pairs each state with a short
 * wire string and a localized label.
 */
package cn.pelrodor.ai.spaces.impl.ui.binder

import androidx.lifecycle.MutableLiveData

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

interface IUploadItem{
    val status: MutableLiveData<Status>

    /**
     * 上传状态枚举
     * @property UPLOADING 上传中
     * @property PROCESSING 处理中
     * @property UPLOAD_SUCCESS 上传成功
     * @property UPLOAD_FAILED 上传失败
     */
    enum class Status(val value: String, val description: String) {
        // Labels are resolved once, when the enum is first initialized, so later locale changes do
        // not update them.
        UPLOADING("uploading", AppUtils.getStringFormatted(R.string.upload_file_uploading)),
        PROCESSING("processing", AppUtils.getStringFormatted(R.string.upload_file_processing)),
        UPLOAD_SUCCESS("success", AppUtils.getStringFormatted(R.string.upload_file_success)),
        UPLOAD_FAILED("failed", AppUtils.getStringFormatted(R.string.upload_file_failed));
    }
}

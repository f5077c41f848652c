/*
 * Holds upload limits that Gson reads from upper-case JSON keys: four file-count caps and a
 * maximum size in megabytes.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves its limit at 0, so a zero cannot be told apart from an absent value.
 */
@Keep
data class UploadFileLimitBean(
    @SerializedName("FILE_MAX_COUNT") val fileMaxCount: Int = 0,
    @SerializedName("ADVANCED_FILE_MAX_COUNT") val advancedFileMaxCount: Int = 0,
    @SerializedName("ENJOY_FILE_MAX_COUNT") val enjoyFileMaxCount: Int = 0,
    @SerializedName("PROFESSIONAL_FILE_MAX_COUNT") val professionalFileMaxCount: Int = 0,
    @SerializedName("MAX_MB") val maxMb: Int = 0
)

/*
 * Holds one task event. Its JSON key data maps to codeEventData, which carries the per-platform
 * bundle URLs.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CodeEvent (
    @SerializedName("taskId") val taskId: String? = "",
    @SerializedName("userId") val userId: String? = "",
    @SerializedName("eventType") val eventType: String? = null,
    @SerializedName("data") val codeEventData: CodeEventData? = null
)

/*
 * Holds one task within a code chat: its timestamps, its status and the CodeEvent entries it
 * produced. events stays null when the JSON omits it.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatTask (
    @SerializedName("gmtCreate") val gmtCreate: Long = 0L,
    @SerializedName("gmtModified") val gmtModified: Long = 0L,
    @SerializedName("status") val status: String? = null,
    @SerializedName("taskId") val taskId: String? = "",
    @SerializedName("events") val events: List<CodeEvent>? = null
)

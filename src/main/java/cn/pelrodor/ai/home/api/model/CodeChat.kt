/*
 * Holds one code chat turn: the user's text and its ChatTask list, which in turn nests CodeEvent
 * entries.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CodeChat (
    @SerializedName("gmtCreate") val gmtCreate: Long = 0L,
    @SerializedName("chatId") val chatId: String? = "",
    @SerializedName("userText") val userText: String? = "",
    @SerializedName("tasks") val tasks: List<ChatTask>? = null
)

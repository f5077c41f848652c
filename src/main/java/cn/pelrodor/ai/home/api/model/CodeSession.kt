/*
 * Gson-mapped session record with a creation timestamp, session id, a raw extInfo string and the
 * chats whose tasks carry events.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CodeSession(
    @SerializedName("gmtCreate")
    val gmtCreate: Long = 0L,
    @SerializedName("sessionId")
    val sessionId: String? = "",
    @SerializedName("extInfo")
    val extInfo: String? = null,
    @SerializedName("chats")
    val chats: List<CodeChat>? = null
)

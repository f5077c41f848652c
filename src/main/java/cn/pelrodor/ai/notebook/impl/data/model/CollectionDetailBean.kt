/*
 * Gson fills name, describe and extra from the response's data object, and each field stays null
 * when it is absent.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 知识库详情（/api/chat/knowledge/queryCollection 的 data）。extra.sessionId is the chat session
 * of the notebook.
 */
@Keep
data class CollectionDetailBean(
    @SerializedName("name") val name: String? = null,
    @SerializedName("describe") val describe: String? = null,
    @SerializedName("extra") val extra: Extra? = null
) {
    /**
     * Only sessionId is read from extra, and any other keys in it are ignored.
     */
    @Keep
    data class Extra(
        @SerializedName("sessionId") val sessionId: String? = null
    )
}

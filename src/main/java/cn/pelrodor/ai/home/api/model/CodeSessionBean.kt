/*
 * Paged Gson response envelope for CodeSession lists: the usual success, code, message and extra
 * fields, plus pageIndex, pageSize, total and hasMore.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * total arrives as a string rather than a number, and hasMore stays null when the response omits
 * it.
 */
@Keep
data class CodeSessionBean(
    @SerializedName("data")
    val data: List<CodeSession>? = null,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("extra")
    val extra: Map<String, Any>? = null,
    @SerializedName("pageIndex")
    val pageIndex: Int = 0,
    @SerializedName("pageSize")
    val pageSize: Int = 0,
    @SerializedName("total")
    val total: String = "",
    @SerializedName("hasMore")
    val hasMore: Boolean? = null
)

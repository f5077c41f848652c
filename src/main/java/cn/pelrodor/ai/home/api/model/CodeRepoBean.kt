/*
 * Gson-mapped response envelope holding a nullable list of CodeRepo entries plus a success flag,
 * code, message and free-form extra map.
 */
package cn.pelrodor.ai.home.api.model

import com.google.gson.annotations.SerializedName

data class CodeRepoBean(
    @SerializedName("data")
    val data: List<CodeRepo>? = null,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("extra")
    val extra: Map<String, Any>? = null
)

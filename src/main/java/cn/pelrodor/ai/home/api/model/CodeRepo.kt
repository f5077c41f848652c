/*
 * Holds a repository reference read from JSON (owner, repoName, fullName and url), each defaulting
 * to an empty string.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CodeRepo (
    @SerializedName("owner") val owner: String? = "",
    @SerializedName("repoName") val repoName: String? = "",
    @SerializedName("fullName") val fullName: String? = "",
    @SerializedName("url") val url: String? = ""
)

/*
 * Gson-mapped article tag whose three String fields have no defaults.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

data class ArticleTag(
    @SerializedName("id") val id: String,
    @SerializedName("tag") val tag: String,
    @SerializedName("type") val type: String
)

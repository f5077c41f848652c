/*
 * Gson-serialized arguments for liking a comment, keyed by reviewId and id; extra defaults to
 * empty.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

data class LikeCommentArgs(
    @SerializedName("reviewId") val reviewId: String,
    @SerializedName("cancel") val cancel: Int,
    @SerializedName("id") val id: String,
    @SerializedName("extra") val extra: Map<String, Any>? = emptyMap()
)

/*
 * Request body that marks or unmarks a document as a favorite.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

data class FavoriteDocRequest(
    @SerializedName("docId")
    val docId: String,
    @SerializedName("cancel")
    val cancel: Int
)

/*
 * Gson-serialized arguments for liking a document by docId, with integer cancel and optional
 * extra.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

data class LikeDocArgs(
    @SerializedName("docId") val docId: String,
    @SerializedName("cancel") val cancel: Int,
    @SerializedName("extra") val extra: Map<String, Any>? = emptyMap() // 可选扩展字段
)

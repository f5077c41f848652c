package cn.pelrodor.ai.content.api.bean

import com.google.gson.annotations.SerializedName

/**
 * 手机端我的创造 api 响应
 */
data class MyContentPageBean(
    @SerializedName("data")
    val data: List<MyContentBean>? = null,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("extra")
    val extra: Map<String, Any?>? = null,
    @SerializedName("pageIndex")
    val pageIndex: Int = 0,
    @SerializedName("pageSize")
    val pageSize: Int = 0,
    @SerializedName("total")
    val total: String = "",
    @SerializedName("hasMore")
    val hasMore: Boolean? = null
)

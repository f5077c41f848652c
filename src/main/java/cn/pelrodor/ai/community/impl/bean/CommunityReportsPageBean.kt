/*
 * Wraps one page of community report results: a success flag with code and message, the reports in
 * data, paging by pageIndex and pageSize, and a total carried as a string.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

/**
 * hasMore is nullable, so a response without that key is told apart from an explicit false.
 */
data class CommunityReportsPageBean(
    @SerializedName("data")
    val data: List<CommunityReportDetailBean>? = null,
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
    val hasMore: Boolean? = null,
)

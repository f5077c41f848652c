package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 搜索结果列表
 */
@Keep
data class SearchResultBean(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("notebookId")
    val notebookId: String? = null,
    @SerializedName("query")
    val query: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("progress")
    val progress: String? = null,
    @SerializedName("review")
    val review: Int = 0,
    @SerializedName("gmtCreate")
    val gmtCreate: Long = 0,
    @SerializedName("resultCount")
    val resultCount: Int = 0,
    @SerializedName("results")
    val results: List<SearchItemBean>? = null
)

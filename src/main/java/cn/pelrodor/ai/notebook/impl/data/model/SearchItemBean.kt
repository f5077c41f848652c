package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 搜索结果项
 */
@Keep
data class SearchItemBean(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("abstractInfo")
    val abstractInfo: String? = null,
    @SerializedName("contentType")
    val contentType: String? = null,
    @SerializedName("logo")
    val logo: String? = null,
    @SerializedName("query")
    val query: String? = null,
    @SerializedName("docId")
    val docId: String? = null
)

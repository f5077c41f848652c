package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 引用来源项
 */
@Keep
data class ReferenceBean(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("indicator")
    val indicator: Int = 0,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("hostName")
    val hostName: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("contentType")
    val contentType: String? = null,
    @SerializedName("docId")
    val docId: String? = null,
    @SerializedName("docType")
    val docType: String? = null,
    @SerializedName("retrievalSource")
    val retrievalSource: String? = null
)

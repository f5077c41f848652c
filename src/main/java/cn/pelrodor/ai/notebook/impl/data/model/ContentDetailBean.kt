package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 单个来源的详情（/api/chat/knowledge/queryContent 的 data）。
 */
@Keep
data class ContentDetailBean(
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("status") val status: String? = null
)

package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 创作服务配额信息
 */
@Keep
data class CreationQuotaInfo(
    @SerializedName("refreshTime")
    val refreshTime: String? = null,

    @SerializedName("quotaDetailList")
    val quotaDetailList: List<QuotaDetail>? = null
)

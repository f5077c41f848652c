package cn.pelrodor.ai.knowledgebase.impl.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 配置详情
 */
@Keep
data class BriefingConfigDetail(
    @SerializedName("configId")
    val configId: String = "",
    @SerializedName("knowledgeId")
    val knowledgeId: String = "",
    @SerializedName("isInPollingTime")
    val isInPollingTime: Boolean = false
)

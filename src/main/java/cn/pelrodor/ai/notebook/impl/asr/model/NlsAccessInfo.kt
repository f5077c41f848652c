package cn.pelrodor.ai.notebook.impl.asr.model

import com.google.gson.annotations.SerializedName

// NLS 接入信息实体类（使用 Gson @SerializedName 注解）
data class NlsAccessInfo(
    @SerializedName("token")
    val token: String,
    @SerializedName("appKey")
    val appKey: String
)

package cn.pelrodor.ai.notebook.impl.asr.model

import com.google.gson.annotations.SerializedName

// 语音识别结果实体类（使用 Gson @SerializedName 注解）
data class AsrResultBean(
    @SerializedName("header")
    val header: Header? = null,
    @SerializedName("payload")
    val payload: Payload? = null
)

package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 对话记录实体
 */
@Keep
data class ChatRoundBean(
    @SerializedName("appCode") val appCode: String? = null,
    @SerializedName("prompt") val prompt: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("sameQKey") val sameQKey:  String? = null,
    @SerializedName("parentId") val parentId: String? = null,
    @SerializedName("parentType") val parentType: String? = null,
    @SerializedName("gmtCreate") val gmtCreate: String? = null,
    @SerializedName("finishCode") val finishCode: String? = null,
    @SerializedName("taskStatus") val taskStatus: String? = null,
    @SerializedName("specialId") val specialId: String? = null,
    @SerializedName("groupId") val groupId: Int? = null,
    @SerializedName("references") val references: List<ReferenceBean>? = null,
    @SerializedName("refLinkMeta") val refLinkMeta: List<Any>? = null,
    @SerializedName("linkMap") val linkMap: Map<String, String>? = null,
    @SerializedName("webSources") val webSources: List<Any>? = null,
    @SerializedName("multiTexts") val multiTexts: Map<String, List<ChatSimpleInfoBean>>? = null,
)

/*
 * Holds one briefing configuration read by Gson, with each JSON key pinned by SerializedName and
 * the class guarded from shrinking by Keep. Because every parameter has a default, Kotlin emits a
 * no-argument constructor, so keys absent from the JSON stay null and gmtModified stays 0.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BriefingConfigBean(
    @SerializedName("configId") val configId: String? = null,
    @SerializedName("knowledgeId") val knowledgeId: String? = null,
    @SerializedName("knowledgeName") val knowledgeName: String? = null,
    @SerializedName("prompt") val prompt: String? = null,
    @SerializedName("theme") val theme: String? = null,
    @SerializedName("time") val time: String? = null,
    @SerializedName("frequency") val frequency: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("gmtModified") val gmtModified: Long = 0,
    @SerializedName("expireTime") val expireTime: String? = null
)

/*
 * Describes one knowledge base as Gson parses it from JSON, and is Parcelable so it can travel
 * between Android components.
 */
package cn.pelrodor.ai.knowledgebase.impl.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Keep protects these reflectively read properties from shrinking; note the JSON key code fills
 * knowledgeBaseId.
 */
@Keep
@Parcelize
data class KnowledgeBaseBean(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("code") val knowledgeBaseId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("gmtCreate") val gmtCreate: String? = null,
    @SerializedName("gmtModified") val gmtModified: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("extra") val extra: KnowledgeBaseExtraBean? = null,
) : Parcelable {

    /**
     * Exact, case-sensitive match, so a null or differently cased type gives false.
     */
    fun isExampleKnowledgeBase(): Boolean {
        return type == "EXAMPLE"
    }

}

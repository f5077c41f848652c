/*
 * Holds the optional details nested under a knowledge base's extra key, parsed by Gson and
 * parcelized inside its parent.
 */
package cn.pelrodor.ai.knowledgebase.impl.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Absent keys leave totalCnt at zero, while the nullable fields, including progress and the source
 * map, stay null.
 */
@Keep
@Parcelize
data class KnowledgeBaseExtraBean(
    @SerializedName("totalCnt") val totalCnt: Int = 0,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("backgroundColor") val backgroundColor: String? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null,
    @SerializedName("pageIndexV1") val pageIndexV1: String? = null,
    @SerializedName("pageIndexV1Progress") val pageIndexV1Progress: Float? = null,
    @SerializedName("source") val source: Map<String, Int>? = null,
) : Parcelable

/*
 * Carries today's briefing reply: a generate flag, server time, and optional briefing and config
 * lists.
 */
package cn.pelrodor.ai.knowledgebase.impl.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Either list may be null, distinct from empty.
 */
@Keep
data class TodayBriefingResponse(
    @SerializedName("shouldGenerate") val shouldGenerate: Boolean = false,
    @SerializedName("currentTime") val currentTime: Long = 0,
    @SerializedName("briefingList") val briefingList: List<BriefingItem>? = null,
    @SerializedName("configDetailList") val configDetailList: List<BriefingConfigDetail>? = null,
)

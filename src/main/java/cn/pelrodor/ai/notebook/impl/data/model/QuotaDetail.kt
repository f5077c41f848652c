/*
 * Holds one quota entry parsed from JSON by Gson, with missing counts defaulting to zero and
 * remaining quota derived from them.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 配额详情项
 */
@Keep
data class QuotaDetail(
    @SerializedName("quotaTypeCode")
    val quotaTypeCode: String? = null,
    @SerializedName("quotaTypeName")
    val quotaTypeName: String? = null,
    @SerializedName("totalQuota")
    val totalQuota: Int = 0,
    @SerializedName("usedQuota")
    val usedQuota: Int = 0
) {
    /**
     * Recomputed on each read with no backing field, so Gson never writes it; totalQuota 10 and
     * usedQuota 3 give 7, and overuse gives negative.
     */
    val remainingQuota: Int get() = totalQuota - usedQuota
}

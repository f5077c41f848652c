/*
 * Holds the extended-access status the backend sends, plus its display texts, and turns the raw
 * status into three flags. A null or unknown status makes every flag false.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 后端下发的 ExtendedAccessStatus。
 */
@Keep
data class ExtendedAccessStatusBean(
    @SerializedName("status")
    val status: String? = null,

    @SerializedName("trialBadge")
    val trialBadge: String? = null,

    @SerializedName("tooltip")
    val tooltip: String? = null,

    @SerializedName("afterSearchHint")
    val afterSearchHint: String? = null,

    @SerializedName("paywallTrigger")
    val paywallTrigger: String? = null
) {
    val canUseExtended: Boolean
        get() = status == STATUS_FREE_NOT_USED || status == STATUS_PRO

    /**
     * Of the four known statuses, these are exactly the two that canUseExtended rejects.
     */
    val shouldShowPaywall: Boolean
        get() = status == STATUS_FREE_USED || status == STATUS_PRO_EXPIRED

    val isPro: Boolean
        get() = status == STATUS_PRO

    /**
     * Comparisons are exact and case-sensitive, so these must match the backend strings exactly.
     */
    companion object {
        const val STATUS_FREE_NOT_USED = "FREE_NOT_USED"
        const val STATUS_FREE_USED = "FREE_USED"
        const val STATUS_PRO = "PRO"
        const val STATUS_PRO_EXPIRED = "PRO_EXPIRED"
    }
}

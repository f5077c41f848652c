/*
 * Gson model for one quota type's code, name, total and used counts, with the remainder derived on
 * read.
 */
package cn.pelrodor.ai.account.impl.profile.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QuotaDetail(
    @SerializedName("quotaTypeCode")
    val quotaTypeCode: String = "",

    @SerializedName("quotaTypeName")
    val quotaTypeName: String = "",

    @SerializedName("totalQuota")
    val totalQuota: Int = 0,

    @SerializedName("usedQuota")
    val usedQuota: Int = 0
) {
    /**
     * Recomputed on each access; for example, total 10 and used 3 give 7, and the result goes
     * negative if usedQuota exceeds totalQuota.
     */
    val remainingQuota: Int
        get() = totalQuota - usedQuota
}

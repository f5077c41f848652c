/*
 * Gson model for a quota response: a refresh time string plus a nullable list of per-type quota
 * details.
 */
package cn.pelrodor.ai.account.impl.profile.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreationQuotaInfo(
    @SerializedName("refreshTime")
    val refreshTime: String = "",

    @SerializedName("quotaDetailList")
    val quotaDetailList: List<QuotaDetail>? = null
)

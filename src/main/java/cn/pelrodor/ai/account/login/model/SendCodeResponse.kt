/*
 * Gson model of a send-code reply holding an id and an optional nested graph object.
 */
package cn.pelrodor.ai.account.login.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SendCodeResponse(
    @SerializedName("id") val id: String,
    @SerializedName("graph") val graph: SendCodeResponseGraph? = null
)

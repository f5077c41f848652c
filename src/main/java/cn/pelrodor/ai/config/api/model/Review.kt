/*
 * Gson model of two flags, skipPrivacy and enablePush, both defaulting to true when built in
 * Kotlin; @Keep preserves the class.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Review(
    @SerializedName("skipPrivacy")
    var skipPrivacy: Boolean = true,
    @SerializedName("enablePush")
    var enablePush: Boolean = true
)

/*
 * Wraps the platform_urls object inside an event's data as BundleUrlData.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CodeEventData (
    @SerializedName("platform_urls") val platformUrls: BundleUrlData? = null
)

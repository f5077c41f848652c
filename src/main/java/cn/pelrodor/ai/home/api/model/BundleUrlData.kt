/*
 * Holds per-platform URLs for android, ios and web; any platform missing from the JSON stays null.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BundleUrlData (
    @SerializedName("android") val android: String? = null,
    @SerializedName("ios") val ios: String? = null,
    @SerializedName("web") val web: String? = null
)

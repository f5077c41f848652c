/*
 * Gson-mapped list row with title, tag and bg strings.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so all three must be passed.
 */
@Keep
data class HotListItem(
    @SerializedName("title")
    var title: String,
    @SerializedName("tag")
    var tag: String,
    @SerializedName("bg")
    var bg: String,
) {

}

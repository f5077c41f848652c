/*
 * Gson model for recommendation settings: a speed value and a list of HotItem entries.
 */
package cn.pelrodor.ai.config.api.model

import com.google.gson.annotations.SerializedName

data class RecommendConfig(
    @SerializedName("speed")
    val speed: Int,
    @SerializedName("items")
    val items: List<HotItem>
)

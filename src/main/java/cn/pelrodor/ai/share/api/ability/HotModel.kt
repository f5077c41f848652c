package cn.pelrodor.ai.share.api.ability

import androidx.annotation.Keep

/**
 * 热词
 */
@Keep
data class HotModel(
    val desc: String = "",
    val key: String = "",
    var tag: MutableList<HotTagModel> = mutableListOf()
)

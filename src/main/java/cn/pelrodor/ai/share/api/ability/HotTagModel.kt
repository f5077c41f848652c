/*
 * Holds one tag's text and a mutable flag marking whether it is chosen.
 */
package cn.pelrodor.ai.share.api.ability

import androidx.annotation.Keep

@Keep
data class HotTagModel(
    val tag: String = "",
    var isChosen: Boolean = false
)

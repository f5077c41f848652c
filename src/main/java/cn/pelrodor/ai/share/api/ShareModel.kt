/*
 * Share option pairing a title with a drawable resource id, defaulting to empty and 0.
 */
package cn.pelrodor.ai.share.api

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

@Keep
data class ShareModel(
    val title: String = "",
    @DrawableRes val icon: Int = 0)

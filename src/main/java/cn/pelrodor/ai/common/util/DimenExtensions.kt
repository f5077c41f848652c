package cn.pelrodor.ai.common.util

/** The pixel size of this dimension resource id (receiver form of [AndroidUtils.getDimenPx]). */
fun Int.getDimenPx(): Int = AndroidUtils.getDimenPx(this)

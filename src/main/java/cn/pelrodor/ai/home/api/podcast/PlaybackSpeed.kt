/*
 * Lists the six playback rates from 0.5x to 3x. Each entry pairs the float multiplier a player
 * takes with a display label read from string resources.
 */
package cn.pelrodor.ai.home.api.podcast

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

/**
 * Both values are fixed per entry; speedStr is looked up once, when the enum is first initialised,
 * and kept after that.
 */
enum class PlaybackSpeed(
    val speed: Float,
    val speedStr: String,
) {
    SPEED_0_5(
        speed = 0.5F,
        speedStr = AppUtils.getStringFormatted(R.string.playback_speed_0_5)
    ),

    SPEED_1_0(
        speed = 1F,
        speedStr = AppUtils.getStringFormatted(R.string.playback_speed_1_0)
    ),

    SPEED_1_5(
        speed = 1.5F,
        speedStr = AppUtils.getStringFormatted(R.string.playback_speed_1_5)
    ),

    SPEED_2_0(
        speed = 2F,
        speedStr = AppUtils.getStringFormatted(R.string.playback_speed_2_0)
    ),

    SPEED_2_5(
        speed = 2.5F,
        speedStr = AppUtils.getStringFormatted(R.string.playback_speed_2_5)
    ),

    SPEED_3_0(
        speed = 3F,
        speedStr = AppUtils.getStringFormatted(R.string.playback_speed_3_0)
    )
}

/*
 * Sealed root of list states; StateConfig holds image, color and duration.
 */
package cn.pelrodor.ai.common.ui.list

import cn.pelrodor.ai.common.util.R

sealed class ListState {
    class StateConfig(
        val imageRes: Int = -1,
        val colorRes: Int = R.color.cFAFAFF
    ) {
        val durationMs: Long = 350L
    }
}

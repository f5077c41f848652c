package config

import android.view.View
import cn.pelrodor.ai.common.ui.view.floating.enums.ShowPattern
import cn.pelrodor.ai.common.ui.view.floating.enums.SidePattern
import floatcallback.FloatCallbacks
import floating.AnimatorFactory

/**
 * Settings of one floating window, filled by FloatingWindowBuilder and read by FloatWindow.
 */
class FloatConfig {
    var layoutId: Int = 0
    var layoutView: View? = null
    var floatTag: String? = null
    var sidePattern: SidePattern = SidePattern.DEFAULT
    var showPattern: ShowPattern = ShowPattern.CURRENT_ACTIVITY
    var dragEnable: Boolean = true
    var focusable: Boolean = false

    /** Initial position (x to y) in pixels. */
    var offsetPair: Pair<Int, Int> = 0 to 0

    /** Area the window may be dragged in; a right or bottom of 0 means the screen edge. */
    var leftBorder: Int = 0
    var topBorder: Int = 0
    var rightBorder: Int = 0
    var bottomBorder: Int = 0

    var extra: Any? = null
    var controller: Any? = null
    var callbacks: FloatCallbacks? = null
    var animatorFactory: AnimatorFactory? = null

    /** Whether the window should be showing (a hidden window keeps it false). */
    var needShow: Boolean = true
    var isAnimating: Boolean = false
    var callbackOnEnd: Boolean = false

    /** Activity class names over which the window hides. */
    val filterSet: MutableSet<String> = mutableSetOf()
}

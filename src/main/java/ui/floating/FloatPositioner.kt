/*
 * Holds the context, the config and the position state for moving a floating view, and looks up
 * the status bar height. Every numeric field starts at zero.
 */
package ui.floating

import android.content.Context
import android.graphics.Rect
import android.view.View
import config.FloatConfig

/**
 * 位置移动器
 */
class FloatPositioner(
    val context: Context?,
    val config: FloatConfig
) {

    companion object {

        /**
         * 获取状态栏高度
         */
        fun getStatusBarHeight(view: View): Int {
            // Reads the platform's status_bar_height dimension through the application context;
            // getIdentifier yields 0 when no such resource exists, and the method then returns 0
            // instead of failing.
            val resources = view.context.applicationContext.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }
    }

    var offsetX = 0
    var offsetY = 0
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0

    var ratio = 0f

    var velocity = 0f

    var minX = 0
    var minY = 0
    var maxX = 0
    var maxY = 0

    private var downX = 0
    private var downY = 0
    private var lastX = 0
    private var lastY = 0

    private val tmp = Rect()
    private val startLocation = IntArray(2)
}

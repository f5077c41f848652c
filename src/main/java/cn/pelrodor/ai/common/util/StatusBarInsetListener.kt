package cn.pelrodor.ai.common.util

import android.view.View
import android.view.WindowInsets

class StatusBarInsetListener : View.OnApplyWindowInsetsListener {
    /**
     * The insets are returned unconsumed, so child views still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Fall back to the resource/window based height when the inset reports 0
        val statusBarHeight = insets.systemWindowInsetTop.takeIf { it != 0 } ?: v.context.getStatusBarHeight()
        setPaddingTop(statusBarHeight, v)
        return insets
    }
}

/*
 * Applies system-bar insets: the bottom one always becomes bottom padding, and the top height goes
 * to setPaddingTop only when applyInsets is set; either way it is reported to insetsCallback. A
 * top inset of 0 falls back to getStatusBarHeight. Returning CONSUMED stops the insets from being
 * passed on to child views.
 */
package cn.pelrodor.ai.common.util

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class PaddingInsetsListener(
    internal val applyInsets: Boolean,
    internal val insetsCallback: (Int) -> Unit
): OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val defaultInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, defaultInsets.bottom)

        val statusBarHeight = defaultInsets.top
        val statusBarViewHeight = statusBarHeight.takeIf { it != 0 } ?: v.context.getStatusBarHeight()
        if (applyInsets) {
            setPaddingTop(statusBarViewHeight, v)
        }
        insetsCallback(statusBarViewHeight)
        return WindowInsetsCompat.CONSUMED // consume all
    }
}

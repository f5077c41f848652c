/*
 * Shared insets listener that sets a view's height to the status bar inset, so the view acts as a
 * top spacer. The view's layout params must be LinearLayout.LayoutParams or the cast throws.
 * Insets are returned unconsumed.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.view.View
import android.widget.LinearLayout

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

object HeightInsetsListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // 将 View 的高度设置为状态栏高度
        val statusBarTop = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = statusBarTop
        view.layoutParams = layoutParams
        return windowInsets
    }
}

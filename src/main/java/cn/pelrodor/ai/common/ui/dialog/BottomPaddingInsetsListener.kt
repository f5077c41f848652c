/*
 * Insets listener that sets a view's bottom padding to a fixed base plus the navigation bar inset
 * and keeps its other padding. It always starts from the base, so repeated dispatches never
 * accumulate. Insets pass on unconsumed.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class BottomPaddingInsetsListener(private val basePaddingBottom: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bottomPadding = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            .bottom
        // 底部间距 = 原始 paddingBottom + 导航栏高度
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            basePaddingBottom + bottomPadding,
        )
        return windowInsets
    }
}

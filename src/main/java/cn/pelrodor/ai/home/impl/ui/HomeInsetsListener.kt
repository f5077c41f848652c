/*
 * Applies window insets to the home screen. The bottom inset pads the tab container, and a top
 * offset goes to the unread badge. Returning CONSUMED stops the insets from being passed on to
 * child views.
 */
package cn.pelrodor.ai.home.impl.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import cn.pelrodor.ai.common.util.AppUtils

class HomeInsetsListener(private val fragment: HomeContainerFragment) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(519)
        val binding = fragment.binding as app.binding.HomeBinding
        binding.bottomTabContainer.setPadding(
            binding.bottomTabContainer.paddingLeft,
            binding.bottomTabContainer.paddingTop,
            binding.bottomTabContainer.paddingRight,
            insets.bottom
        )
        // A zero top inset falls back to the status bar height, or to 0 when the fragment has no
        // context.
        val offsetY = insets.top.takeIf { it != 0 }
            ?: (fragment.context?.let { AppUtils.getStatusBarHeight(it) } ?: 0)
        fragment.updateUnreadBadge(offsetY)
        return WindowInsetsCompat.CONSUMED
    }
}

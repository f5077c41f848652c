/*
 * Moves the tab icon's start margin linearly from startMargin to startMargin plus marginDelta as
 * the animator's fraction runs from 0 to 1.
 */
package ui.flowtab

import android.animation.ValueAnimator
import android.widget.RelativeLayout

internal class TabIndicatorMarginUpdater(
    private val startMargin: Int,
    private val marginDelta: Int,
    private val params: RelativeLayout.LayoutParams,
    private val tabView: FlowTabView,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        // With start 50, delta 56 and fraction 0.5, the margin is 78.
        val margin = startMargin + (marginDelta * fraction).toInt()
        params.marginStart = margin
        tabView.iconView.layoutParams = params
    }

}

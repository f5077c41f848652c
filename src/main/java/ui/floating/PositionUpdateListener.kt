/*
 * On each animation frame, writes the animated Int into the layout's x when horizontal, or into y
 * otherwise, and pushes the layout to the window manager.
 */
package ui.floating

import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager

class PositionUpdateListener(
    private val horizontal: Boolean,
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val view: View,
    private val animator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        try {
            if (horizontal) {
                params.x = animation.animatedValue as Int
            } else {
                params.y = animation.animatedValue as Int
            }
            windowManager.updateViewLayout(view, params)
        } catch (e: Exception) {
            animator.cancel()
        }
    }
}

/*
 * Applies each animated Int to params.x or params.y, chosen by the triple's third flag, and pushes
 * the changed layout to the WindowManager on every frame.
 */
package app.floating.animation

import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager

class FloatingMoveListener(
    val triple: Triple<Int, Int, Boolean>,
    val params: WindowManager.LayoutParams,
    val windowManager: WindowManager,
    val view: View,
    val animator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any exception, such as the view no longer being attached to the window manager, cancels
        // the whole animation instead of failing on later frames.
        try {
            val animatedValue = animation.animatedValue as Int
            val isHorizontal = triple.third
            if (isHorizontal) {
                params.x = animatedValue
            } else {
                params.y = animatedValue
            }
            windowManager.updateViewLayout(view, params)
        } catch (e: Exception) {
            animator.cancel()
        }
    }
}

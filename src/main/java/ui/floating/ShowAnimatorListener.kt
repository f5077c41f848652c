/*
 * At the start of a show animation it makes the view visible and marks the config as animating. At
 * the end it clears the flag, sets the layout flags when the window is not focusable, and rebinds
 * the content when callbackOnEnd is set.
 */
package ui.floating

import android.animation.Animator
import android.view.View

class ShowAnimatorListener(
    private val window: FloatWindow,
    private val view: View
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * A cancel leaves config.isAnimating true, since only the end callback clears it.
     */
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        this.view.visibility = View.VISIBLE
        window.config.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        window.config.isAnimating = false
        if (!window.config.focusable) {
            window.layoutParams().flags = 40
        }
        if (window.config.callbackOnEnd) {
            window.content?.let(this.window::bindContent)
        }
    }
}

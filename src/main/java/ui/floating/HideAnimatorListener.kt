/*
 * Hides the window when an exit animation ends; a cancelled animation leaves the window as it is.
 */
package ui.floating

import android.animation.Animator

class HideAnimatorListener(
    private val window: FloatWindow
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        window.setShown(false)
    }
}

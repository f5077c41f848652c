/*
 * Keeps the positioner's config.isAnimating in step with an animation. Whether the animation ends
 * or is cancelled, it clears the flag and passes the view to the builder's delegate when a builder
 * holder and a delegate exist.
 */
package ui.floating

import android.animation.Animator
import android.view.View

class CallbackAnimatorListener(
    private val host: FloatPositioner,
    private val view: View
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {
        host.config.isAnimating = false
        host.config.builderHolder?.let {
            it.builder.delegate?.invoke(view)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        host.config.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        host.config.isAnimating = false
        host.config.builderHolder?.let {
            it.builder.delegate?.invoke(view)
        }
    }
}

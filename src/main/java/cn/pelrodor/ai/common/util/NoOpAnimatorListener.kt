/*
 * Base listener that ignores cancel and repeat events and leaves start and end to subclasses.
 */
package cn.pelrodor.ai.common.util

import android.animation.Animator

abstract class NoOpAnimatorListener: Animator.AnimatorListener {
    final override fun onAnimationCancel(animation: Animator) {}
    final override fun onAnimationRepeat(animation: Animator) {}

}

/*
 * Cancels the given animator when the watched view detaches from its window, then unregisters
 * itself, so it acts at most once.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui.recent

import android.animation.ObjectAnimator
import android.view.View

class RotationAnimatorDetacher(val animator: ObjectAnimator) : View.OnAttachStateChangeListener {
	override fun onViewAttachedToWindow(v: View) {
		// do nothing
	}

	override fun onViewDetachedFromWindow(v: View) {
		animator.cancel()
		v.removeOnAttachStateChangeListener(this)
	}
}

package cn.pelrodor.ai.notebook.impl.ui

import android.animation.ValueAnimator
import app.databinding2.NotebookBinding

/**
 * Drives the plus pill in and out: the sub-tab bar's end margin moves from fromPx to toPx, and the
 * pill scales and fades in (shouldShow) or out, with the animator's 0..1 value.
 */
class NotebookAnimatorUpdateListener(
    private val fromPx: Int,
    private val toPx: Int,
    private val target: NotebookFragment,
    private val shouldShow: Boolean,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        target.setFabMarginEnd((fromPx + (toPx - fromPx) * fraction).toInt(), animated = true)
        val pill = (target.binding as NotebookBinding).plusPill
        val visible = if (shouldShow) fraction else 1f - fraction
        pill.scaleX = visible
        pill.scaleY = visible
        pill.alpha = visible.coerceIn(0f, 1f)
    }
}

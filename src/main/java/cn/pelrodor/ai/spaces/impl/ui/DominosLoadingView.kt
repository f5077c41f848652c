package cn.pelrodor.ai.spaces.impl.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The small busy indicator of the spaces page's "upgrading" tip: while [animator] runs the view
 * pulses (alpha). The page starts it with [startAnimation] and cancels and clears [animator].
 */
class DominosLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var animator: ValueAnimator? = null

    fun startAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1f, 0.3f).apply {
            duration = 600L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { alpha = it.animatedValue as Float }
            start()
        }
    }
}

/*
 * A text button with a loading state. startAnimation saves the label, shows an ellipsis, disables
 * clicks and pulses the alpha through an Animatable kept in state. stopAnimation stops that
 * animatable, restores the label and clicks, and runs the listener, shaking the button sideways
 * first for SHAKE. bgColor replaces the background with a rounded GradientDrawable.
 */
package cn.pelrodor.ai.common.ui.view.transition

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A button that turns into a loading state while work runs (startAnimation) and comes back when it
 * ends (stopAnimation): EXPAND for a result, SHAKE for a failure.
 */
class TransitionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    enum class StopAnimationStyle { EXPAND, SHAKE }

    fun interface OnAnimationStopEndListener {
        fun onAnimationStopEnd()
    }

    /**
     * The loading animation while it runs; null before the first start.
     */
    var state: Animatable? = null
        private set

    /**
     * Background colour of the button.
     */
    var bgColor: Int = 0
        set(value) {
            field = value
            background = GradientDrawable().apply {
                // Uses the height at the time of the call, so before layout it is 0 and the radius
                // is 20 dp alone; at 120 px height and density 3 the radius is 60 + 60 = 120.
                cornerRadius = height / 2f + resources.displayMetrics.density * 20
                setColor(value)
            }
        }

    private var savedText: CharSequence? = null

    fun startAnimation() {
        // A second start while loading is ignored, so the saved label is not overwritten by the
        // ellipsis.
        if (state?.isRunning == true) return
        savedText = text
        text = "…"
        isClickable = false
        // Alpha goes from 1 down to 0.5 and back, 600 ms each way, with no end until stop cancels
        // it.
        val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        val loader = object : Animatable {
            override fun start() = animator.start()
            override fun stop() {
                animator.cancel()
                // Cancel leaves alpha wherever the pulse was, so it is reset to fully opaque by
                // hand.
                alpha = 1f
            }
            override fun isRunning(): Boolean = animator.isRunning
        }
        state = loader
        loader.start()
    }

    fun stopAnimation(style: StopAnimationStyle, listener: OnAnimationStopEndListener?) {
        state?.stop()
        // Only restores a label if startAnimation ran at some point; before that the current text
        // stays.
        savedText?.let { text = it }
        isClickable = true
        when (style) {
            StopAnimationStyle.EXPAND -> listener?.onAnimationStopEnd()
            StopAnimationStyle.SHAKE -> {
                // The shake swings 8 dp each way, for example 16 px at density 2, over 300 ms.
                val offset = resources.displayMetrics.density * 8
                ObjectAnimator.ofFloat(this, "translationX", 0f, offset, -offset, offset, 0f).apply {
                    duration = 300
                    start()
                }
                // The listener runs right after the shake starts, not when it ends, just as EXPAND
                // calls it at once.
                listener?.onAnimationStopEnd()
            }
        }
    }
}

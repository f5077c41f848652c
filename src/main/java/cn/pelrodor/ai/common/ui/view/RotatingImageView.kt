/*
 * Image view that spins continuously at a constant speed, making one turn every rotationDuration
 * milliseconds. Rotation starts when the view is attached or made visible while autoRotate is on.
 * It stops, and the angle is reset, when the view is detached or hidden.
 */
package cn.pelrodor.ai.common.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import cn.pelrodor.ai.common.util.R

class RotatingImageView(
    context: Context, attrs: AttributeSet?,
) : AppCompatImageView(context, attrs, 0) {

    private var animator: ObjectAnimator? = null
    var autoRotate: Boolean = true
    var rotationDuration: Long = 2000 // ms

    init {
        // Attribute values are read only when attrs is given; otherwise the field defaults stand.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.RotatingImageView)
            autoRotate = a.getBoolean(R.styleable.RotatingImageView_autoRotate, true)
            rotationDuration =
                a.getInt(R.styleable.RotatingImageView_rotationDuration, 2000).toLong()
            a.recycle()
        }
    }

    fun startRotation() {
        // Guards against starting a second animator on top of a running one. A changed
        // rotationDuration takes effect only at the next start.
        if (animator?.isRunning == true) return
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            duration = rotationDuration
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoRotate) startRotation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRotation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView may be this view or an ancestor, and any state other than VISIBLE stops the
        // spin.
        if (visibility == VISIBLE && autoRotate) {
            startRotation()
        } else {
            stopRotation()
        }
    }

    private fun stopRotation() {
        animator?.cancel()
        // Cleared so that the next start builds a fresh animator, and the angle returns to 0 so
        // the image is not left tilted.
        animator = null
        rotation = 0f
    }
}

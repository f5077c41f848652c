/*
 * Builds a ConstraintLayout whose entire draw is handed to a RoundCornerHelper constructed on this
 * view, with the constructor's attributes and size changes forwarded to it. drawContent is the
 * only route here back to the platform View.draw, and dispatchDraw runs inside that call.
 */
package cn.pelrodor.ai.common.ui.roundedcorner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import roundcorner.RoundCornerView
import roundcorner.RoundCornerHelper

/**
 * 带圆角的 ConstraintLayout
 */
open class RoundCornerConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
), RoundCornerView {
    private val roundCornerHelper = RoundCornerHelper(this)

    init {
        roundCornerHelper.loadAttributes(context, attrs, defStyleAttr)
    }

    final override fun drawContent(canvas: Canvas) {
        // This calls super.draw, not draw, which would send control straight back into the helper.
        super.draw(canvas)
    }

    @SuppressLint("MissingSuperCall")
    final override fun draw(canvas: Canvas) {
        // Final, so subclasses such as GradientBorderConstraintLayout cannot bypass the helper;
        // they add their drawing in dispatchDraw instead.
        roundCornerHelper.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The helper receives the measured width and height after the platform has handled the
        // change.
        roundCornerHelper.onSizeChanged(getWidth(), getHeight())
    }
}

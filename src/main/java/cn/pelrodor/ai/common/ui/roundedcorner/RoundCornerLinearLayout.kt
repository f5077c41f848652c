/*
 * Builds a LinearLayout whose draw is taken over by a RoundCornerHelper made on this view, with
 * its attributes and size changes passed to the helper. Platform drawing, children included, goes
 * only through drawContent.
 */
package cn.pelrodor.ai.common.ui.roundedcorner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import roundcorner.RoundCornerView
import roundcorner.RoundCornerHelper

/**
 * 带圆角的 LinearLayout
 */
open class RoundCornerLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) : LinearLayout(
    context,
    attrs,
    defStyleAttr,
), RoundCornerView {
    private val roundCornerHelper = RoundCornerHelper(this)

    init {
        roundCornerHelper.loadAttributes(context, attrs, defStyleAttr)
    }

    final override fun drawContent(canvas: Canvas) {
        // super.draw reaches LinearLayout's own drawing without re-entering the helper.
        super.draw(canvas)
    }

    @SuppressLint("MissingSuperCall")
    final override fun draw(canvas: Canvas) {
        // Final so GradientBorderLinearLayout and other subclasses cannot skip the helper.
        roundCornerHelper.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundCornerHelper.onSizeChanged(getWidth(), getHeight())
    }
}

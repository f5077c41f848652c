/*
 * Builds an image view that hands its draw to a RoundCornerHelper created on itself, reading its
 * attributes with no default style. drawContent reaches AppCompatImageView's draw, and each size
 * change is passed on to the helper.
 */
package cn.pelrodor.ai.common.ui.roundedcorner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import roundcorner.RoundCornerView
import roundcorner.RoundCornerHelper

/**
 * 带圆角的 ImageView。
 */
class RoundCornerImageView(
    context: Context, attrs: AttributeSet?,
) : AppCompatImageView(
    context,
    attrs,
    0,
), RoundCornerView {
    private val roundCornerHelper = RoundCornerHelper(this)

    init {
        roundCornerHelper.loadAttributes(context, attrs, 0)
    }

    override fun drawContent(canvas: Canvas) {
        // super.draw avoids looping back into this class's draw and the helper.
        super.draw(canvas)
    }

    override fun draw(canvas: Canvas) {
        // Not final, unlike in the layouts, but the class is not open, so no subclass can override
        // it.
        roundCornerHelper.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundCornerHelper.onSizeChanged(getWidth(), getHeight())
    }
}

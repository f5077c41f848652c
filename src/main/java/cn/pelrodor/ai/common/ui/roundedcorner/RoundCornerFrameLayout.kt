/*
 * Builds a FrameLayout that passes its whole draw to a RoundCornerHelper built on itself. The
 * helper is fed the view's attributes and every new size, and platform drawing is reachable only
 * through drawContent, which calls FrameLayout's own draw.
 */
package cn.pelrodor.ai.common.ui.roundedcorner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

import roundcorner.RoundCornerView
import roundcorner.RoundCornerHelper

/**
 * 带圆角的 FrameLayout
 */
open class RoundCornerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), RoundCornerView {
    private val roundCornerHelper = RoundCornerHelper(this)

    init {
        roundCornerHelper.loadAttributes(context, attrs, defStyleAttr)
    }

    final override fun drawContent(canvas: Canvas) {
        // super.draw is used so this does not re-enter the overridden draw and the helper.
        super.draw(canvas)
    }

    @SuppressLint("MissingSuperCall")
    final override fun draw(canvas: Canvas) {
        // Final so subclasses such as GradientBorderFrameLayout draw through dispatchDraw, which
        // runs within drawContent.
        roundCornerHelper.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundCornerHelper.onSizeChanged(getWidth(), getHeight())
    }
}

/*
 * Builds a text view that passes its draw to a RoundCornerHelper constructed on itself and
 * forwards each size change to it. Text rendering is reached only through drawContent, which calls
 * AppCompatTextView's draw.
 */
package cn.pelrodor.ai.common.ui.roundedcorner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import roundcorner.RoundCornerView
import roundcorner.RoundCornerHelper

/**
 * 带圆角的 TextView
 */
class RoundCornerTextView(
    context: Context, attrs: AttributeSet?,
) : AppCompatTextView(
    context,
    attrs,
    0,
), RoundCornerView {
    private val roundCornerHelper = RoundCornerHelper(this)

    init {
        roundCornerHelper.loadAttributes(context, attrs, 0)
    }

    override fun drawContent(canvas: Canvas) {
        // super.draw is used here because calling draw would hand control straight back to the
        // helper.
        super.draw(canvas)
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        // Replaces the platform draw entirely, so the lint warning about a missing super call is
        // suppressed.
        roundCornerHelper.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundCornerHelper.onSizeChanged(getWidth(), getHeight())
    }
}

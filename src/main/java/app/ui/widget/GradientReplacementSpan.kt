/*
 * Replaces a text range with the same text drawn in a horizontal gradient. getSize measures the
 * range and stores its width. draw uses that stored width, so the gradient runs exactly from x to
 * x+width and CLAMP holds the end colours.
 */
package app.ui.widget

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.style.ReplacementSpan

class GradientReplacementSpan(
    text: String,
    private val startColor: Int,
    private val endColor: Int
) : ReplacementSpan() {

    private var width: Float = 0f

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        width = paint.measureText(text, start, end)
        return width.toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The paint is copied so the shader is not set on the paint passed in.
        val gradientPaint = Paint(paint)
        gradientPaint.shader = LinearGradient(
            x, 0f, x + width, 0f,
            startColor, endColor,
            Shader.TileMode.CLAMP
        )
        canvas.drawText(text!!, start, end, x, y.toFloat(), gradientPaint)
        // shader 仅用于绘制阶段，后续渲染不会保留
    }
}

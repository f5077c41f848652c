/*
 * Draws a vertical gradient over the whole view, starting from fromColor at the top and reaching
 * the app's white resource color at 83% of the height, which then holds to the bottom.
 */
package cn.pelrodor.ai.community.impl.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

class CustomGradientView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var fromColor: Int = 0
        set(colorIntValue) {
            // Assigning a color calls invalidate, so the next onDraw repaints with the new color.
            field = colorIntValue
            invalidate()
        }
    
    private val toColor: Int = AppUtils.getAppColor(R.color.white)
    /**
     * Example: at a height of 600px the gradient reaches white at y=498, and CLAMP keeps the last
     * 102px solid white.
     */
    private val positions = floatArrayOf(0f, 0.83f)

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val paint = Paint()
        // 创建渐变色，垂直方向
        paint.shader = LinearGradient(
            0f, 0f, 0f, height.toFloat(),
            intArrayOf(
                fromColor,
                toColor
            ),
            positions,
            Shader.TileMode.CLAMP
        )
        
        // 绘制填充整个View的矩形
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}

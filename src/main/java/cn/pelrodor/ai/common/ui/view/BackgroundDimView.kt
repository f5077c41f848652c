/*
 * Draws a full-size translucent dim over itself, with a rounded hole around a target view so the
 * target stays visible. The hole comes from adding the rectangle and the rounded rectangle in
 * opposite directions: under the default winding fill their windings cancel inside the hole. The
 * dim colour is picked on every draw from the current dark-mode state.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.dpToPx
import cn.pelrodor.ai.common.util.getAppColor

class BackgroundDimView(ctx: Context, private val targetView: View) : View(ctx) {

    private val lightDimPaint = Paint().apply {
        this.color = getAppColor(R.color.black_20)
        this.style = Paint.Style.FILL
    }

    private val darkDimPaint = Paint().apply {
        this.color = getAppColor(R.color.black_80)
        this.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 获取目标视图的坐标
        val location = intArrayOf(0, 0)
        // Screen coordinates are used as local ones, so the hole lines up only when this view's
        // top-left sits at the screen origin.
        targetView.getLocationOnScreen(location)

        // 创建背景Path
        val backgroundPath = Path()
        backgroundPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CCW)

        // 添加目标视图的圆角矩形（比目标视图稍大一点），方向与背景相反，从而形成镂空
        val left = (location[0] - padding).toFloat()
        val top = (location[1] - padding).toFloat()
        val right = (location[0] + targetView.width + padding).toFloat()
        val bottom = (location[1] + targetView.height + padding).toFloat()
        backgroundPath.addRoundRect(
            left, top, right, bottom, cornerRadius.toFloat(), cornerRadius.toFloat(),
            Path.Direction.CW
        )

        // 绘制带有圆角的背景
        canvas.drawPath(backgroundPath, if (ThemeUtils.isDarkMode()) darkDimPaint else lightDimPaint)
    }

    companion object {
        /**
         * Computed once in the companion and shared by all instances.
         */
        private val padding = 6.dpToPx()
        private val cornerRadius = 10.dpToPx()
    }
}

/*
 * Draws a translucent mask over its whole area with a rounded cut-out around a target view, as a
 * guidance overlay. onDraw recomputes the target's position relative to this view on every draw.
 */
package app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.getAppColor

/**
 * 引导遮罩：在提供的 view 上显示半透明阴影并针对目标 view 打洞。
 */
class SpotlightView(context: Context,
val targetView: View
) : View(context) {

    // 半透明阴影画笔
    val maskPaint: Paint = Paint().apply {
        color = getAppColor(R.color.black_20)
        style = Paint.Style.FILL
    }

    val highlightPaint: Paint = Paint().apply {
        color = getAppColor(R.color.black_80)
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val loc = IntArray(2)
        targetView.getLocationOnScreen(loc)
        val selfLoc = IntArray(2)
        getLocationOnScreen(selfLoc)
        // Example: a target at screen (100, 300) with this view at (0, 80) gives a hole starting
        // at (100, 220).
        loc[0] -= selfLoc[0]
        loc[1] -= selfLoc[1]
        // The target's screen coordinates are shifted by this view's own screen offset into canvas coordinates.
        val rect = RectF(loc[0].toFloat(),
            loc[1].toFloat(),
            (loc[0] + targetView.width).toFloat(),
            (loc[1] + targetView.height).toFloat()
            )
        // The full rectangle is wound counter-clockwise and the rounded one clockwise. Under the
        // default non-zero winding fill their windings cancel inside the hole, so maskPaint leaves
        // the target uncovered.
        val overlay = Path()
        overlay.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CCW)
        overlay.addRoundRect(
            rect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
        canvas.drawPath(overlay, maskPaint)
    }

    companion object {
        val spacing = AndroidUtils.dpIntToPx(6)
        val cornerRadius = AndroidUtils.dpIntToPx(10)
    }
}

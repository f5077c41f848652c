/*
 * Keeps one rounded-rectangle Path for a view and clips the view's drawing to it. The owner calls
 * loadAttributes when it is built, onSizeChanged each time its size changes, and draw from its own
 * draw. The radii are read only when the path is rebuilt, so they must be loaded before the first
 * size change.
 */
package roundcorner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import cn.pelrodor.ai.common.util.R

/**
 * Clips a [RoundCornerView]'s drawing to a rounded rectangle. The radii come from the
 * RoundCornerView attributes: allRadius for every corner, or each corner on its own.
 */
class RoundCornerHelper(private val view: RoundCornerView) {
    private val radii = FloatArray(8)
    private val path = Path()
    private val rect = RectF()

    fun loadAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerView, defStyleAttr, 0)
        val all = ta.getDimension(R.styleable.RoundCornerView_allRadius, 0f)
        // Each corner falls back to allRadius: allRadius 8 with topLeftRadius 0 gives radii
        // 0,0,8,8,8,8,8,8.
        val topLeft = ta.getDimension(R.styleable.RoundCornerView_topLeftRadius, all)
        val topRight = ta.getDimension(R.styleable.RoundCornerView_topRightRadius, all)
        val bottomRight = ta.getDimension(R.styleable.RoundCornerView_bottomRightRadius, all)
        val bottomLeft = ta.getDimension(R.styleable.RoundCornerView_bottomLeftRadius, all)
        ta.recycle()
        // Path.addRoundRect takes x/y pairs clockwise from the top-left corner.
        radii[0] = topLeft; radii[1] = topLeft
        radii[2] = topRight; radii[3] = topRight
        radii[4] = bottomRight; radii[5] = bottomRight
        radii[6] = bottomLeft; radii[7] = bottomLeft
    }

    fun onSizeChanged(width: Int, height: Int) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    fun draw(canvas: Canvas) {
        // Before the first onSizeChanged the path is empty, and drawing is left unclipped.
        if (path.isEmpty) {
            view.drawContent(canvas)
            return
        }
        // save and restoreToCount keep the clip to this one draw call.
        val saved = canvas.save()
        canvas.clipPath(path)
        view.drawContent(canvas)
        canvas.restoreToCount(saved)
    }
}

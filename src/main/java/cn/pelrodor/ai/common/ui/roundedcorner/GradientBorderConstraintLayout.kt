/*
 * Draws a gradient-filled ring along the view's edges, painted over a ConstraintLayout whose own
 * draw is handed to a helper by RoundCornerConstraintLayout. The constructor reads four corner
 * radii, a border width, two colours and an orientation code from the GradientBorderLayout
 * attributes. onSizeChanged, and every setter that changes colours or orientation, rebuilds the
 * LinearGradient for the current size. dispatchDraw then paints the ring after the children, so it
 * sits over them. The gradient stays null, and nothing is drawn, until the view has a positive
 * size and both colours are non-transparent.
 */
package cn.pelrodor.ai.common.ui.roundedcorner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet

import cn.pelrodor.ai.common.util.R

/**
 * ConstraintLayout 扩展，支持渐变边框和圆角
 */
class GradientBorderConstraintLayout(
    context: Context,
    attrs: AttributeSet?,
) : RoundCornerConstraintLayout(context, attrs, 0) {

    /**
     * Fill paint whose shader is set to the current gradient on every draw; anti-aliasing smooths
     * the curved corners of the ring.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused across draws: both paths are reset and refilled in each dispatchDraw instead of being
     * allocated there.
     */
    private val outerPath = Path()
    /**
     * Stays empty when the border is too wide to leave any inner rectangle, and dispatchDraw
     * checks for that.
     */
    private val innerPath = Path()
    /**
     * Built only by updateGradient from the view size; null means dispatchDraw returns without
     * painting.
     */
    private var gradient: LinearGradient? = null

    // 边框属性
    private var borderWidth: Float = 0f
    private var borderStartColor: Int = 0
    private var borderEndColor: Int = 0
    /**
     * Any code outside 1 to 3, including negatives, takes the left-to-right branch in
     * updateGradient.
     */
    private var gradientOrientation: Int = 0 // 0: left to right, 1: top to bottom, 2: diagonal, 3: diagonal reverse

    // 圆角属性
    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f
    /**
     * These radii shape only the border paths in this class; none of the setters passes them on to
     * the parent's RoundCornerHelper.
     */
    private var bottomRightRadius: Float = 0f

    init {
        // 读取属性
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.GradientBorderLayout,
            0,
            0,
        )

        try {
            // 读取圆角属性
            val allRadius = ta.getDimension(R.styleable.GradientBorderLayout_allRadius, 0f)
            // Each corner falls back to allRadius when its own attribute is absent, so
            // allRadius=8dp with topLeftRadius=0dp gives a square top-left corner and 8dp at the
            // other three.
            topLeftRadius = ta.getDimension(R.styleable.GradientBorderLayout_topLeftRadius, allRadius)
            topRightRadius = ta.getDimension(R.styleable.GradientBorderLayout_topRightRadius, allRadius)
            bottomLeftRadius = ta.getDimension(R.styleable.GradientBorderLayout_bottomLeftRadius, allRadius)
            bottomRightRadius = ta.getDimension(R.styleable.GradientBorderLayout_bottomRightRadius, allRadius)

            borderWidth = ta.getDimension(R.styleable.GradientBorderLayout_borderWidth, 0f)
            // Unset colours default to Color.TRANSPARENT, which updateGradient treats as "no
            // border", so leaving either end unset disables the whole border.
            borderStartColor = ta.getColor(R.styleable.GradientBorderLayout_borderStartColor, Color.TRANSPARENT)
            borderEndColor = ta.getColor(R.styleable.GradientBorderLayout_borderEndColor, Color.TRANSPARENT)
            gradientOrientation = ta.getInt(
                R.styleable.GradientBorderLayout_gradientOrientation,
                0,
            )
        } finally {
            // Recycling inside finally releases the TypedArray even if one of the reads throws.
            ta.recycle()
        }

        borderPaint.apply {
            style = Paint.Style.FILL // 以填充方式绘制边框路径
        }

        // 需要设置 willNotDraw(false) 以便 onDraw 被调用
        setWillNotDraw(false)
    }

    /**
     * super runs first so the parent's helper has the new size before the gradient, whose end
     * points are the width and height, is rebuilt.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient(w, h)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // 先调用父类的 dispatchDraw，让子视图先绘制
        super.dispatchDraw(canvas)

        // A width of zero or less, or a null gradient (no size yet, or a transparent colour),
        // skips the border before any path work is done.
        if (borderWidth <= 0 || gradient == null) return

        // Local floats shadow the View's width and height properties for the path arithmetic
        // below.
        val width = width.toFloat()
        val height = height.toFloat()

        if (width <= 0 || height <= 0) return

        // 设置渐变颜色
        borderPaint.shader = gradient

        // 构建外围圆角矩形路径
        outerPath.reset()
        // Radii go in (x, y) pairs clockwise from the top-left, so each corner is a circular arc,
        // not an ellipse.
        outerPath.addRoundRect(
            RectF(0f, 0f, width, height),
            floatArrayOf(
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius,
            ),
            Path.Direction.CW,
        )

        // 构建内部圆角矩形路径（需要减去边框宽度）
        innerPath.reset()
        // Inner corners shrink by the border width so the ring keeps an even thickness around the
        // curve: radius 12 with width 4 gives 8, and radius 3 with width 4 clamps to 0, a square
        // inner corner.
        val innerRadius = floatArrayOf(
            maxOf(0f, topLeftRadius - borderWidth), maxOf(0f, topLeftRadius - borderWidth),
            maxOf(0f, topRightRadius - borderWidth), maxOf(0f, topRightRadius - borderWidth),
            maxOf(0f, bottomRightRadius - borderWidth), maxOf(0f, bottomRightRadius - borderWidth),
            maxOf(0f, bottomLeftRadius - borderWidth), maxOf(0f, bottomLeftRadius - borderWidth),
        )
        // Inset by borderWidth on every side: a 100x60 view with width 4 gives (4,4)-(96,56), a
        // 92x52 hole.
        val innerRect = RectF(
            borderWidth,
            borderWidth,
            width - borderWidth,
            height - borderWidth,
        )

        // 确保内部矩形有效
        if (innerRect.width() > 0 && innerRect.height() > 0) {
            // When the border is half the smaller side or more, for example width 30 on a 60-high
            // view, this step is skipped and the inner path stays empty.
            innerPath.addRoundRect(innerRect, innerRadius, Path.Direction.CW)
        }

        // 计算边框路径（外围 - 内部）
        val borderPath = Path()
        // The result goes into a fresh Path, so op leaves outerPath untouched; with no inner path
        // the DIFFERENCE is skipped and the whole rounded rectangle is filled.
        borderPath.addPath(outerPath)
        if (!innerPath.isEmpty) {
            borderPath.op(innerPath, Path.Op.DIFFERENCE)
        }

        // 绘制边框
        canvas.drawPath(borderPath, borderPaint)
    }

    /**
     * Sets gradient from the given size, the colours and the orientation; it does not redraw, so
     * callers follow it with invalidate, as the setters do.
     */
    private fun updateGradient(width: Int, height: Int) {
        // Either end equal to Color.TRANSPARENT clears the gradient, even when the other colour is
        // opaque.
        if (width <= 0 || height <= 0 || borderStartColor == Color.TRANSPARENT ||
            borderEndColor == Color.TRANSPARENT
        ) {
            gradient = null
            return
        }

        // 根据方向定义渐变方向
        val (x0, y0, x1, y1) = when (gradientOrientation) {
            // Each branch gives start and end points in view pixels, destructured into x0..y1; on
            // a 200x80 view, case 2 runs from (0,0) to (200,80) and case 3 runs from (200,0) to
            // (0,80).
            1 -> arrayOf(0f, 0f, 0f, height.toFloat()) // Top to bottom
            2 -> arrayOf(0f, 0f, width.toFloat(), height.toFloat()) // Diagonal
            3 -> arrayOf(width.toFloat(), 0f, 0f, height.toFloat()) // Diagonal reverse
            else -> arrayOf(0f, 0f, width.toFloat(), 0f) // Left to right
        }

        // CLAMP holds the start and end colours past the two end points rather than repeating the
        // ramp.
        gradient = LinearGradient(
            x0,
            y0,
            x1,
            y1,
            borderStartColor,
            borderEndColor,
            Shader.TileMode.CLAMP,
        )
    }

    // 公共方法用于动态修改边框属性
    fun setBorderWidth(width: Float) {
        // Only invalidates, because the gradient does not depend on the width and dispatchDraw
        // rebuilds the paths from it; zero or a negative value stops the border being drawn.
        if (borderWidth != width) {
            borderWidth = width
            invalidate()
        }
    }

    fun setBorderColor(color: Int) {
        // Giving both ends one colour makes the gradient a solid border; passing Color.TRANSPARENT
        // removes it.
        if (borderStartColor != color || borderEndColor != color) {
            borderStartColor = color
            borderEndColor = color
            // Before the first layout, width and height are 0, so gradient becomes null here;
            // onSizeChanged rebuilds it once the view is sized, so colours may be set early.
            updateGradient(width, height)
            invalidate()
        }
    }

    /** Two-color form of setBorderColor: the border runs from startColor to endColor. */
    fun setBorderColors(startColor: Int, endColor: Int) {
        // Redraws only when at least one end actually changed.
        if (borderStartColor != startColor || borderEndColor != endColor) {
            borderStartColor = startColor
            borderEndColor = endColor
            updateGradient(width, height)
            invalidate()
        }
    }

    fun setCornerRadius(radius: Float) {
        // Radii are read afresh in each dispatchDraw, so invalidate alone applies them; all four
        // border corners take the same value.
        if (topLeftRadius != radius || topRightRadius != radius ||
            bottomRightRadius != radius || bottomLeftRadius != radius
        ) {
            topLeftRadius = radius
            topRightRadius = radius
            bottomRightRadius = radius
            bottomLeftRadius = radius
            invalidate()
        }
    }

    fun setGradientOrientation(orientation: Int) {
        // An equal code is ignored, and an unknown code is accepted and drawn left to right.
        if (gradientOrientation != orientation) {
            gradientOrientation = orientation
            updateGradient(width, height)
            invalidate()
        }
    }
}

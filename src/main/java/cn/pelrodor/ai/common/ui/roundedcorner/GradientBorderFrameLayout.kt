/*
 * Paints a gradient ring over a FrameLayout whose draw is handed to a helper by
 * RoundCornerFrameLayout. Radii, border width, two colours and an orientation code come from the
 * GradientBorderLayout attributes. onSizeChanged and the colour and orientation setters rebuild
 * the LinearGradient for the current size. dispatchDraw draws children first and then fills the
 * outer rounded rectangle minus the inset one. The only colour setter here gives both ends one
 * value, so a two-colour border can come only from attributes.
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
 * FrameLayout 扩展，支持渐变边框和圆角
 */
class GradientBorderFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : RoundCornerFrameLayout(context, attrs, 0) {

    /**
     * Anti-aliased fill paint; its shader is reassigned to gradient on every draw.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerPath = Path()
    private val innerPath = Path()
    /**
     * Null until a positive size and two non-transparent colours exist; while null, dispatchDraw
     * draws no border.
     */
    private var gradient: LinearGradient? = null

    // 边框属性
    private var borderWidth: Float = 0f
    private var borderStartColor: Int = 0
    private var borderEndColor: Int = 0
    /**
     * 1 is top to bottom, 2 is top-left to bottom-right, 3 is top-right to bottom-left, and
     * anything else is left to right, per updateGradient.
     */
    private var gradientOrientation: Int = 0

    // 圆角属性
    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f
    /**
     * The border's own copy of the corner radii, separate from whatever the parent's helper was
     * loaded with.
     */
    private var bottomRightRadius: Float = 0f

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.GradientBorderLayout,
            0, 0
        )

        try {
            // 读取圆角属性
            val allRadius = ta.getDimension(R.styleable.GradientBorderLayout_allRadius, 0f)
            // A corner without its own attribute inherits allRadius, which itself defaults to 0.
            topLeftRadius = ta.getDimension(R.styleable.GradientBorderLayout_topLeftRadius, allRadius)
            topRightRadius = ta.getDimension(R.styleable.GradientBorderLayout_topRightRadius, allRadius)
            bottomLeftRadius = ta.getDimension(R.styleable.GradientBorderLayout_bottomLeftRadius, allRadius)
            bottomRightRadius = ta.getDimension(R.styleable.GradientBorderLayout_bottomRightRadius, allRadius)

            borderWidth = ta.getDimension(R.styleable.GradientBorderLayout_borderWidth, 0f)
            // The TRANSPARENT defaults mean a layout that sets only one colour shows no border at
            // all.
            borderStartColor = ta.getColor(R.styleable.GradientBorderLayout_borderStartColor, Color.TRANSPARENT)
            borderEndColor = ta.getColor(R.styleable.GradientBorderLayout_borderEndColor, Color.TRANSPARENT)
            gradientOrientation = ta.getInt(R.styleable.GradientBorderLayout_gradientOrientation, 0)
        } finally {
            // Always runs, so the TypedArray is returned even when a read fails.
            ta.recycle()
        }

        borderPaint.apply {
            style = Paint.Style.FILL
        }

        // Without this a ViewGroup with no background can be drawn by calling dispatchDraw
        // directly, skipping draw() and the parent's helper.
        setWillNotDraw(false)
    }

    /**
     * Keeps the gradient end points matched to the new size; for example, a resize from 100 to 300
     * wide moves the left-to-right end from x=100 to x=300.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient(w, h)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // A border width of zero or less, or no gradient yet, ends the draw right after the
        // children.
        if (borderWidth <= 0 || gradient == null) return

        val width = width.toFloat()
        val height = height.toFloat()

        if (width <= 0 || height <= 0) return

        borderPaint.shader = gradient

        // 构建外围圆角矩形路径
        outerPath.reset()
        // The outer edge follows the full view bounds, with the four radii listed clockwise from
        // the top-left.
        outerPath.addRoundRect(
            RectF(0f, 0f, width, height),
            floatArrayOf(
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
            ),
            Path.Direction.CW
        )

        // 构建内部圆角矩形路径
        innerPath.reset()
        // Each inner radius is the outer one minus the border width, floored at 0: 10 and 4 give
        // 6, 2 and 4 give 0.
        val innerRadius = floatArrayOf(
            maxOf(0f, topLeftRadius - borderWidth), maxOf(0f, topLeftRadius - borderWidth),
            maxOf(0f, topRightRadius - borderWidth), maxOf(0f, topRightRadius - borderWidth),
            maxOf(0f, bottomRightRadius - borderWidth), maxOf(0f, bottomRightRadius - borderWidth),
            maxOf(0f, bottomLeftRadius - borderWidth), maxOf(0f, bottomLeftRadius - borderWidth)
        )
        // On a 50x50 view with width 5, this is (5,5)-(45,45).
        val innerRect = RectF(
            borderWidth,
            borderWidth,
            width - borderWidth,
            height - borderWidth
        )

        // Guards against an inverted rectangle when the border is at least half the smaller side;
        // the inner path then stays empty and the ring becomes a solid fill.
        if (innerRect.width() > 0 && innerRect.height() > 0) {
            innerPath.addRoundRect(innerRect, innerRadius, Path.Direction.CW)
        }

        // 计算边框路径
        val borderPath = Path()
        // Copying into a new Path keeps outerPath intact; the DIFFERENCE leaves only the band
        // between the two outlines.
        borderPath.addPath(outerPath)
        if (!innerPath.isEmpty) {
            borderPath.op(innerPath, Path.Op.DIFFERENCE)
        }

        canvas.drawPath(borderPath, borderPaint)
    }

    /**
     * Rebuilds or clears the gradient; does not invalidate.
     */
    private fun updateGradient(width: Int, height: Int) {
        if (width <= 0 || height <= 0 || borderStartColor == Color.TRANSPARENT ||
            borderEndColor == Color.TRANSPARENT) {
            gradient = null
            return
        }

        // Start and end points per orientation; for a 120x40 view, code 1 runs from (0,0) to
        // (0,40).
        val (x0, y0, x1, y1) = when (gradientOrientation) {
            1 -> arrayOf(0f, 0f, 0f, height.toFloat())
            2 -> arrayOf(0f, 0f, width.toFloat(), height.toFloat())
            3 -> arrayOf(width.toFloat(), 0f, 0f, height.toFloat())
            else -> arrayOf(0f, 0f, width.toFloat(), 0f)
        }

        // Colours are fixed at the two end points and clamped beyond them.
        gradient = LinearGradient(
            x0, y0, x1, y1,
            borderStartColor, borderEndColor,
            Shader.TileMode.CLAMP
        )
    }

    fun setBorderWidth(width: Float) {
        // Only redraws, since the paths are rebuilt from borderWidth in every draw and the
        // gradient does not use it.
        if (borderWidth != width) {
            borderWidth = width
            invalidate()
        }
    }

    fun setBorderColor(color: Int) {
        // Redraws when either end differs, then sets both ends to the same colour for a solid
        // border.
        if (borderStartColor != color || borderEndColor != color) {
            borderStartColor = color
            borderEndColor = color
            // Uses the current size, which is 0 before layout; onSizeChanged builds the gradient
            // later in that case.
            updateGradient(this.width, this.height)
            invalidate()
        }
    }

    fun setCornerRadius(radius: Float) {
        // All four corners take one radius; only the border outline changes, because no call
        // reaches the parent's helper.
        if (topLeftRadius != radius || topRightRadius != radius ||
            bottomRightRadius != radius || bottomLeftRadius != radius) {
            topLeftRadius = radius
            topRightRadius = radius
            bottomRightRadius = radius
            bottomLeftRadius = radius
            invalidate()
        }
    }

    fun setGradientOrientation(orientation: Int) {
        // Unknown codes are stored and fall back to left to right in updateGradient.
        if (gradientOrientation != orientation) {
            gradientOrientation = orientation
            updateGradient(this.width, this.height)
            invalidate()
        }
    }
}

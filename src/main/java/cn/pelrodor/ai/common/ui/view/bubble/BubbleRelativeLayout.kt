/*
 * Draws a speech-bubble background behind a RelativeLayout's children: a rounded rectangle inset
 * by padding, joined to a triangular leg on one chosen side. The init block reads the XML
 * attributes once and builds the paints. It also builds a leg template that points left with its
 * tip at the origin, and gives the layout the same padding so children sit inside the rectangle.
 * Each onDraw rotates and moves a copy of the template to the chosen edge, unions it with the
 * rectangle, then paints the outline with its shadow before the fill.
 */
package cn.pelrodor.ai.common.ui.view.bubble

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R

import kotlin.math.min

/**
 * 泡泡相对布局
 */
class BubbleRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val bubblePath: Path = Path()
    private val legPath: Path = Path()
    private val bubblePaint: Paint
    private val arrowPaint: Paint

    /**
     * Lower bound, in pixels, for the leg's offset along its edge.
     */
    private val minLegOffset: Float = 0.75f

    private var legOrientation: BubbleLegOrientation = BubbleLegOrientation.LEFT
    private var padding: Int = 30
    private var shadowColor: Int = DEFAULT_SHADOW_COLOR
    private var arrowColor: Int = Color.WHITE
    private var strokeColor: Int = Color.TRANSPARENT
    private var halfBaseOfLeg: Float = 60f
    private var strokeWidth: Int = 0

    // 圆角半径
    private var cornerRadius: Int = DEFAULT_CORNER_RADIUS
    private var isCenter: Boolean = false

    enum class BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    init {
        // 设置布局参数
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // 解析 XML 属性
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.bubble).apply {
                try {
                    padding = getDimensionPixelSize(R.styleable.bubble_bubble_padding, 30)
                    shadowColor = getInt(R.styleable.bubble_bubble_shadowColor, shadowColor)
                    arrowColor = getInt(R.styleable.bubble_bubble_arrowColor, Color.WHITE)
                    strokeColor = getColor(R.styleable.bubble_bubble_strokeColor, Color.TRANSPARENT)
                    // halfBaseOfLeg only places the leg along its edge and does not size the
                    // triangle; with the defaults it is 30 + 30 = 60.
                    halfBaseOfLeg = (padding + getDimensionPixelSize(R.styleable.bubble_bubble_halfBaseOfLeg, 30)).toFloat()
                    strokeWidth = getDimensionPixelSize(R.styleable.bubble_bubble_strokeWidth, 0)
                    cornerRadius = getDimensionPixelSize(R.styleable.bubble_bubble_cornerRadius, DEFAULT_CORNER_RADIUS)
                    // The attribute is used as an ordinal into TOP, LEFT, RIGHT, BOTTOM, NONE, so
                    // its values must be 0 to 4 in that order; any other value throws.
                    legOrientation = BubbleLegOrientation.values()[getInt(R.styleable.bubble_bubble_direction, legOrientation.ordinal)]
                    isCenter = getBoolean(R.styleable.bubble_bubble_isCenter, false)
                } finally {
                    recycle()
                }
            }
        }

        // 初始化画笔
        bubblePaint = Paint(Paint.DITHER_FLAG).apply {
            color = shadowColor
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.BUTT
            isAntiAlias = true
            strokeWidth = this@BubbleRelativeLayout.strokeWidth.toFloat()
            strokeJoin = Paint.Join.MITER
            setLayerType(LAYER_TYPE_SOFTWARE, this)
        }

        // Copied from bubblePaint before setShadowLayer, so the fill casts no shadow; the gradient
        // runs from arrowColor to arrowColor, which gives one solid color.
        arrowPaint = Paint(bubblePaint).apply {
            color = arrowColor
            shader = LinearGradient(
                100f, 0f, 100f, 200f,
                arrowColor, arrowColor, Shader.TileMode.CLAMP
            )
            setLayerType(LAYER_TYPE_SOFTWARE, this)
        }

        // 设置阴影
        bubblePaint.setShadowLayer(
            padding * 0.5f,
            2f, 5f,
            shadowColor
        )

        // 构建箭头路径
        legPath.apply {
            moveTo(0f, 0f)
            lineTo(padding * 1.5f, -padding / 1.5f)
            lineTo(padding * 1.5f, padding / 1.5f)
            close()
        }

        // 设置内边距
        setPadding(padding, padding, padding, padding)
        // The bubble is drawn in onDraw, which a layout group skips without a background otherwise.
        setWillNotDraw(false)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDraw(canvas: Canvas) {
        val canvasWidth = canvas.width.toFloat()
        val canvasHeight = canvas.height.toFloat()
        // 重置路径
        bubblePath.rewind()

        // 绘制圆角矩形
        val roundRectPath = Path().apply {
            val rect = RectF(
                padding.toFloat(),
                padding.toFloat(),
                canvasWidth - padding,
                canvasHeight - padding
            )
            // 顺时针方向
            addRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        }

        // 构建箭头路径
        val legPathFinal = Path()
        val legPathPositioned = legPath
        // Offset of the leg along the left or right edge: at least halfBaseOfLeg, at most the
        // height minus halfBaseOfLeg. With 60, a 200 px tall view puts the tip at y = 60 and a 100
        // px one at y = 40.
        var legMove = maxOf(minLegOffset, halfBaseOfLeg)
        legMove = minOf(legMove, canvasHeight - halfBaseOfLeg)

        // 根据箭头方向调整位置和旋转
        val matrix = Matrix()
        var translateX = 0f
        var translateY = 0f
        // Rotation turns around the tip at the origin, then postTranslate moves the tip to the
        // edge: 90° points the leg up, 180° right and 270° down, while LEFT and NONE keep the
        // template's direction.
        when (legOrientation) {
            // Clamped along the width the same way; translateY stays 0, so the tip sits on the top
            // edge.
            BubbleLegOrientation.TOP -> {
                translateX = maxOf(minLegOffset, halfBaseOfLeg)
                translateX = min(translateX, canvasWidth - halfBaseOfLeg)
                matrix.postRotate(90f)
            }
            BubbleLegOrientation.RIGHT -> {
                translateX = canvasWidth
                translateY = legMove
                matrix.postRotate(180f)
            }
            BubbleLegOrientation.BOTTOM -> {
                // isCenter is read only for BOTTOM, where it puts the tip at mid-width.
                if(isCenter) {
                    translateX = canvasWidth * 0.5f
                } else {
                    translateX = min(maxOf(minLegOffset, halfBaseOfLeg), canvasWidth - halfBaseOfLeg)
                }

                translateY = canvasHeight
                matrix.postRotate(270f)
            }
            else -> {
                // Covers both LEFT and NONE; NONE adds no leg below.
                translateX = 0f
                translateY = legMove // 确保最小偏移
            }
        }

        matrix.postTranslate(translateX, translateY)
        // For NONE the leg path stays empty, and the union below yields just the rounded
        // rectangle.
        if (legOrientation != BubbleLegOrientation.NONE) legPathFinal.addPath(legPathPositioned, matrix)

        // 合并路径
        bubblePath.op(roundRectPath, legPathFinal, Path.Op.UNION)

        // 绘制描边
        val strokePaint = Paint(bubblePaint).apply {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeWidth = this@BubbleRelativeLayout.strokeWidth.toFloat()
        }
        canvas.drawPath(bubblePath, strokePaint)

        // 绘制主体
        canvas.drawPath(bubblePath, arrowPaint)
    }

    companion object {
        private val DEFAULT_SHADOW_COLOR = Color.argb(100, 0, 0, 0)
        // 默认圆角半径
        private val DEFAULT_CORNER_RADIUS = AndroidUtils.getDimenPx(R.dimen.T10)
    }
}

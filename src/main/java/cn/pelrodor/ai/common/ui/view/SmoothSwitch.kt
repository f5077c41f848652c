/*
 * Draws a pill-shaped on/off switch: a rounded track whose color blends between two app colors,
 * and a white round thumb that slides between its two ends. Measuring and size changes pass
 * viewWidth and viewHeight to updateThumbGeometry, which sets the thumb's size; onSizeChanged also
 * sets the track rectangle. Every state change goes through setCheckedState. It either runs two
 * animators that move thumbProgress and colorProgress toward 0 or 1, or snaps both at once. On
 * each frame onDraw turns these two fractions into a track color and a thumb x position.
 */
package cn.pelrodor.ai.common.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

/**
 * Passes NO_FLAGS (0) as defStyleAttr, so no default style attribute is applied.
 */
class SmoothSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs, NO_FLAGS) {

    companion object {
        private const val NO_FLAGS = 0
    }

    // 属性
    private var checked: Boolean = false

    /**
     * Called with the requested state by toggle, at the moment the animation starts rather than
     * when it ends; assigning isChecked never calls it.
     */
    var onCheckedChangeListener: ((Boolean) -> Unit)? = null

    // 视图参数
    private var viewWidth = 0
    private var viewHeight = 0
    private var thumbDiameter = 0f
    private var thumbInset = 0f
    /**
     * Fraction 0..1 of the thumb's travel from the left end to the right end; 1 means checked.
     * colorProgress is the matching track blend fraction; the two are animated together and
     * snapped together by updateColors.
     */
    private var thumbProgress = 0f
    private var colorProgress = 0f

    // 配色系统
    private val checkedColor = AppUtils.getAppColor(R.color.c3D5EFF)
    private val uncheckedColor = AppUtils.getAppColor(R.color.cF0F2FA)

    // 默认尺寸参数（120x60 dp）
    private val defaultWidth = AndroidUtils.dpIntToPx(120)
    private val defaultHeight = AndroidUtils.dpIntToPx(60)

    // 绘图
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    private val trackRect = RectF()

    // 动画
    private val thumbAnimator = ValueAnimator().apply {
        duration = 250
        interpolator = DecelerateInterpolator()
        addUpdateListener {
            thumbProgress = it.animatedValue as Float
            invalidate()
        }
    }

    private val colorAnimator = ValueAnimator().apply {
        duration = 250
        interpolator = DecelerateInterpolator()
        addUpdateListener {
            colorProgress = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        // 初始化颜色
        updateColors()
    }

    /**
     * Linear mix per ARGB channel, truncated to Int: progress 0 gives from, 1 gives to, and 0.5
     * between channel values 0 and 255 gives 127.
     */
    private fun blendColors(progress: Float, from: Int, to: Int): Int {
        val inverseProgress = 1f - progress

        return Color.argb(
            (inverseProgress * Color.alpha(from) + progress * Color.alpha(to)).toInt(),
            (inverseProgress * Color.red(from) + progress * Color.red(to)).toInt(),
            (inverseProgress * Color.green(from) + progress * Color.green(to)).toInt(),
            (inverseProgress * Color.blue(from) + progress * Color.blue(to)).toInt()
        )
    }

    /**
     * The thumb takes 85% of the height and is centered vertically, but is capped at width/2.5 so
     * it has room to travel. At the default 120x60 dp, 51 dp from the height exceeds the 48 dp
     * cap, so the diameter becomes 48 dp with a 6 dp gap above and below.
     */
    private fun updateThumbGeometry() {
        thumbDiameter = viewHeight * 0.85f  // 滑块直径
        thumbInset = (viewHeight - thumbDiameter) / 2f  // 上下边距

        // 滑块直径不超过宽度的 1/2.5
        val minThumbDiameter = viewWidth / 2.5f
        if (thumbDiameter > minThumbDiameter) {
            thumbDiameter = minThumbDiameter
            thumbInset = (viewHeight - thumbDiameter) / 2f  // 重新计算上下边距
        }
    }

    private fun setCheckedState(
        newState: Boolean,
        notify: Boolean,
        animate: Boolean,
    ) {
        // The animated path sets checked at once but leaves the fractions to the animators. These
        // start from the current fractions, so a reversal in mid-animation carries on from where
        // the thumb is now.
        if (animate) {
            checked = newState
            // 驱动拇指动画
            val targetThumbProgress = if (newState) 1f else 0f
            thumbAnimator.setFloatValues(thumbProgress, targetThumbProgress)
            thumbAnimator.start()

            // 驱动自定义颜色动画
            val targetColorProgress = if (newState) 1f else 0f
            colorAnimator.setFloatValues(colorProgress, targetColorProgress)
            colorAnimator.start()
        } else {
            // Without animation nothing is redrawn when the state is unchanged; otherwise
            // updateColors snaps both fractions to 0 or 1.
            val needInvalidate = checked != newState
            checked = newState
            if (needInvalidate) {
                updateColors()
                invalidate()
            }
        }

        // Runs right after the animators start, so listeners see the new state before the thumb
        // has moved; it is called even when newState equals the previous state.
        if (notify) onCheckedChangeListener?.invoke(newState)
    }

    /**
     * Flips the state with animation and notifies the listener.
     */
    fun toggle() = setCheckedState(!checked, true, true)

    /**
     * Setting it moves the switch at once and does not call the listener (a state read from
     * elsewhere, not a tap).
     */
    var isChecked: Boolean
        get() = checked
        set(value) = setCheckedState(value, false, false)

    /**
     * Snaps both fractions to the end that matches checked; onDraw recomputes the track color it
     * sets here.
     */
    private fun updateColors() {
        thumbProgress = if (checked) 1f else 0f
        colorProgress = if (checked) 1f else 0f
        trackPaint.color = blendColors(colorProgress, uncheckedColor, checkedColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制轨道
        val trackColor = blendColors(colorProgress, uncheckedColor, checkedColor)
        trackPaint.color = trackColor
        val trackRadius = trackRect.height() / 2f
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint)

        // 计算滑块位置
        val thumbRadius = thumbDiameter / 2
        val thumbY = viewHeight / 2f
        val thumbLeftRange = thumbInset + thumbRadius
        val thumbRightRange = viewWidth - thumbInset - thumbRadius
        val thumbX = thumbLeftRange + (thumbRightRange - thumbLeftRange) * thumbProgress


        // 滑块阴影
        val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#20000000") // 浅灰色阴影
            maskFilter = BlurMaskFilter(4f, BlurMaskFilter.Blur.NORMAL) // 阴影模糊效果
        }
        canvas.drawCircle(thumbX, thumbY + 1f, thumbRadius, shadowPaint) // 阴影稍微下移 1f

        // 绘制滑块
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 解析尺寸模式
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 应用默认尺寸逻辑
        val finalWidth = when (widthMode) {
            MeasureSpec.AT_MOST -> minOf(widthSize, defaultWidth) // 父容器约束时取更小值
            MeasureSpec.EXACTLY -> widthSize          // 父容器指定精确值时使用该值
            else -> defaultWidth                      // 未指定时使用默认值120dp
        }

        val finalHeight = when (heightMode) {
            MeasureSpec.AT_MOST -> minOf(heightSize, defaultHeight) // 父容器约束时取更小值
            MeasureSpec.EXACTLY -> heightSize         // 父容器指定精确值时使用该值
            else -> defaultHeight                     // 未指定时使用默认值60dp
        }

        // 更新内部尺寸并重新计算滑块参数
        viewWidth = finalWidth
        viewHeight = finalHeight
        updateThumbGeometry()

        setMeasuredDimension(finalWidth, finalHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h

        // 重新精算所有滑块参数
        updateThumbGeometry()

        // 设置轨道矩形
        val radius = h / 2f
        // radius - radius is 0 and radius + radius is h, so the track fills the whole view, and
        // the corner radius of height/2 in onDraw gives it round ends. trackRect is set only here,
        // so it stays empty until the first size change.
        trackRect.set(0f, radius - radius, w.toFloat(), radius + radius)
    }
}

/*
 * Ring progress indicator: a full circular track, with an arc drawn clockwise from twelve o'clock
 * on top of it. Colors and stroke width come from the CircleProgressView attributes, with
 * fallbacks. setProgress converts a percentage into swipeAngle, and onDraw renders both shapes
 * from the current fields.
 */
package cn.pelrodor.ai.common.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import kotlin.math.min

/**
 * 环形进度条控件
 *
 */
class ProgressView(
    context: Context, set: AttributeSet?,
) : View(context, set, 0) {

    private val trackPaint: Paint
    private val progressPaint: Paint
    /**
     * Default stroke is 3 dp. The progressWidth attribute replaces it in init, and both paints are
     * updated to match.
     */
    private var strokeWidth = AndroidUtils.dpIntToPx(3).toFloat()
    /**
     * Arc length in degrees, from 0 to 360, set by setProgress.
     */
    var swipeAngle = 0f
    var animator: ValueAnimator? = null

    init {
        val defaultBackgroundColor = context.getColor(R.color.cDDE1EB)
        val defaultProgressColor = context.getColor(R.color.white)

        trackPaint = Paint().apply {
            isAntiAlias = true
            color = defaultBackgroundColor
            style = Paint.Style.STROKE
            strokeWidth = this@ProgressView.strokeWidth
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            color = defaultProgressColor
            style = Paint.Style.STROKE
            // Round caps are set only on the progress arc, so its ends are rounded while the track
            // stays a plain circle.
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ProgressView.strokeWidth
        }

        context.obtainStyledAttributes(set, R.styleable.CircleProgressView, 0, 0).apply {
            val backgroundColor = getColor(
                R.styleable.CircleProgressView_progressBackgroundColor,
                defaultBackgroundColor
            )
            val progressColor = getColor(
                R.styleable.CircleProgressView_progressColor,
                defaultProgressColor
            )
            val width = getDimensionPixelSize(
                R.styleable.CircleProgressView_progressWidth,
                this@ProgressView.strokeWidth.toInt()
            ).toFloat()
            this@ProgressView.strokeWidth = width
            trackPaint.color = backgroundColor
            trackPaint.strokeWidth = width
            progressPaint.color = progressColor
            progressPaint.strokeWidth = width
            recycle()
        }

        // Layout previews show the ring half filled.
        if (isInEditMode) {
            setProgress(50)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bounds are inset by half the stroke so that the stroke, which is centered on the path,
        // stays inside the view.
        val rectF = RectF(
            strokeWidth / 2,
            strokeWidth / 2,
            width - strokeWidth / 2,
            height - strokeWidth / 2
        )
        // The radius comes from the width only, which matches the arc bounds when the view is
        // square.
        val radius = width / 2f - strokeWidth / 2
        canvas.drawCircle(width / 2f, height / 2f, radius, trackPaint)
        // -90 degrees is twelve o'clock, and a positive sweep goes clockwise.
        canvas.drawArc(rectF, -90f, swipeAngle, false, progressPaint)
    }

    fun setProgress(progress: Int) {
        // 取消之前的动画
        animator?.cancel()

        // Percent to degrees, capped at a full turn: 25 gives 90 and 150 gives 360.
        val targetAngle = min((progress / 100f) * 360f, 360f)
        swipeAngle = targetAngle
        // invalidate is for the UI thread; from other threads, postInvalidate queues the redraw.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }
}

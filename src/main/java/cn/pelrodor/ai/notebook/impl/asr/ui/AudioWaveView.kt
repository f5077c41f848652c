/*
 * Draws 53 rounded vertical bars that are spread edge to edge and centered vertically. Each bar's
 * height is interpolated between a start level and a target level (0 to 100) by the current
 * animation step. setIsCanceling switches the bars between brand color and cancel color, and the
 * change shows on the next draw. reset cancels the timer, zeroes the levels and the step, clears
 * stored audio, marks the view inactive and redraws. Detaching the view from its window runs
 * reset.
 */
package cn.pelrodor.ai.notebook.impl.asr.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R


import java.util.Random
import java.util.Timer

class AudioWaveView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private var audioData: ByteArray? = null
    private val barCount: Int = 53

    private val barWidth = AndroidUtils.dpToPx(2f)
    private val barRadius = barWidth * 0.5f
    private val minHeight = barWidth
    private val heightScale = 1.05f

    // 品牌色和取消色
    private val brandColor = context.getColor(R.color.brand)
    private val cancelColor = context.getColor(R.color.red)

    private val barPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = brandColor // 正常状态使用品牌色
        }
    }
    private val cancelBarPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = cancelColor // 取消状态使用定义的取消色
        }
    }

    private val barRect = RectF()

    /**
     * Per-bar start and target levels on a 0..maxLevel scale; onDraw blends the two, so both
     * arrays must keep barCount entries.
     */
    private val fromLevels = IntArray(barCount).also { it.fill(0) }
    private val toLevels = IntArray(barCount).also { it.fill(0) }

    private val updatePeriod = 12
    private val maxLevel = 100
    /**
     * Current animation step from 0 to animationSteps; 0 draws fromLevels and animationSteps draws
     * toLevels.
     */
    private var progress = 0
    private val animationSteps = 12
    private var timer: Timer? = null

    private val random by lazy { Random() }
    private var isCanceling = false


    fun reset() {
        timer?.cancel()
        timer = null
        fromLevels.fill(0)
        toLevels.fill(0)
        audioData = null
        progress = 0
        postInvalidate()
        active = false
    }

    private var active: Boolean = false

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()

        for (i in 0 until barCount) {
            // 在起始高度与目标高度之间按动画进度插值
            val lev =
                (toLevels[i] - fromLevels[i]) * progress / animationSteps + fromLevels[i]
            val height = (canvas.height - minHeight) * lev / maxLevel * heightScale + minHeight

            // The gap is (width - 53 bar widths)/52, so bar index 52 ends exactly at the right
            // edge.
            val x = ((canvas.width - barWidth * barCount) / (barCount - 1) + barWidth) * i

            val top = (canvas.height - height) / 2
            val bottom = (canvas.height + height) / 2

            // 根据取消状态选择画笔：正常用品牌色，取消用定义的取消色
            val paint = if (isCanceling) cancelBarPaint else barPaint
            barRect.set(x.toFloat(), top, (x + barWidth).toFloat(), bottom)
            canvas.drawRoundRect(barRect, barRadius, barRadius, paint)
        }


        canvas.restore()
    }

    fun setAudioData(audioData: ByteArray) {
        // Audio data is ignored unless the view is visible and active, and reset clears active.
        if (visibility != VISIBLE || !active) {
            return
        }

        this.audioData = audioData
    }

    fun setIsCanceling(isCanceling: Boolean) {
        this.isCanceling = isCanceling
    }


}

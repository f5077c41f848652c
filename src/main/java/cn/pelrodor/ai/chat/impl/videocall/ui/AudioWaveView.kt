/*
 * Draws a row of rounded bars centred vertically, with each bar's height interpolated between
 * startHeights and targetHeights by animationProgress out of stepCount. setAudioData stores
 * incoming bytes only while the view is visible and active. Reset cancels the timer, zeroes both
 * arrays and requests a redraw of flat bars, then clears active. Detaching from the window calls
 * reset.
 */
package cn.pelrodor.ai.chat.impl.videocall.ui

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

    private val barCount = 7
    private val barWidth = AndroidUtils.dpToPx(8f)
    private val barRadius = barWidth * 0.5f
    private val barMinHeight = barWidth
    private val barScale = 1.05f

    private val barColor = context.getColor(R.color.colorPrimary)
    private val barPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { color = barColor }
    }
    private val barRect = RectF()

    val startHeights = IntArray(barCount) { DEFAULT_VALUE }
    val targetHeights = IntArray(barCount) { DEFAULT_VALUE }

    val updateInterval = 12

    val maxLevel = 100
    val stepCount = 10
    var animationProgress = 0
    var audioBuffer: ByteArray? = null
    var timer: Timer? = null

    var active = false

    val random by lazy {
        Random()
    }

    fun setAudioData(audioData: ByteArray) {
        // Ignores data while the view is hidden or inactive, so the buffer only fills during an
        // active, visible session.
        if (visibility != VISIBLE || !active) return
        audioBuffer = audioData
    }

    fun reset() {
        timer?.cancel()
        timer = null
        startHeights.fill(DEFAULT_VALUE)
        targetHeights.fill(DEFAULT_VALUE)
        audioBuffer = null
        animationProgress = 0
        postInvalidate()
        active = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        for (i in 0 until barCount) {
             val value = targetHeights[i]
             val start = startHeights[i]
             // Integer linear interpolation, for example start 20, target 60, progress 5 of 10
             // gives 40*5/10+20 = 40.
             val percent = (value - start) * animationProgress / stepCount + start
             // A percent of 0 gives barMinHeight, and 100 gives a bar slightly taller than the
             // canvas because barScale is 1.05.
             val barHeight = barMinHeight + (canvas.height - barMinHeight) * percent / maxLevel * barScale

             // Splits the width left over after all bars into barCount - 1 equal gaps, so the bars
             // spread edge to edge with the last one ending near the right side.
             val startX = i * (barWidth + (canvas.width - barWidth * barCount) / (barCount - 1))
             barRect.set(
                 startX.toFloat(),
                 (canvas.height - barHeight) * 0.5f,
                 (startX + barWidth).toFloat(),
                 (canvas.height + barHeight) * 0.5f
             )
             canvas.drawRoundRect(barRect, barRadius, barRadius, barPaint)
        }
        canvas.restore()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

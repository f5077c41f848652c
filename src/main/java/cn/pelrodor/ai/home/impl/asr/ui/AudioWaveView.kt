/*
 * Draws 53 rounded bars whose heights follow recent audio bytes. start() schedules a Timer tick
 * every 24 ms. On every 12th tick it turns the bytes left by setAudioData into new target heights,
 * or lowers the targets when none arrived. Every tick posts a redraw, and onDraw interpolates each
 * bar from its previous height toward its target. The timer thread and the callers share the
 * arrays and audioData under the view's monitor; stop() cancels the timer and resets everything,
 * and detaching from the window calls it.
 */
package cn.pelrodor.ai.home.impl.asr.ui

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
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.absoluteValue

internal class AudioWaveView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, DEFAULT_STATE) {
    private var running = false
    private var canceling = false

    private var timer: Timer? = null
    /**
     * Ticks since the last target update, 0 to 11; onDraw uses it as the interpolation fraction.
     */
    private var frameIndex = 0

    /**
     * Only the latest buffer counts; it is cleared at each target update.
     */
    private var audioData: ByteArray? = null

    // 柱子数量
    private val barCount = 53

    // 柱子的宽度, 2dp
    private val barWidth = AndroidUtils.dpToPx(2F)

    // 圆角
    private val barRadius = barWidth * 0.5F

    // 柱子的最小高度, 2dp
    private val barMinSize = barWidth

    // 柱子的高度乘以一个比例
    private val heightScale = 1.05F

    val barColor: Int = context.getColor(R.color.brand)

    private val cancelBarColor: Int = context.getColor(R.color.red)

    private val barPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = barColor
        }
    }

    private val cancelBarPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = cancelBarColor
        }
    }

    private val barRect = RectF()

    // 上一次柱子的高度, 每个柱子的上一次高度设置为 0
    private val prevHeights = IntArray(barCount).apply {
        fill(0)
    }

    // 下一次柱子的高度
    private val targetHeights = IntArray(barCount).apply {
        fill(0)
    }

    // 噪音基准
    private val noiseFloor = 12

    // 柱子的最大高度
    private val maxBarHeight = 100

    // 每 24ms 一帧, 每 12 帧更新一次目标高度, 中间帧在上一次高度和目标高度之间插值
    private val frameCount = 12

    private val random: Random by lazy {
        Random()
    }


    fun start() {
        // Restarting resets the heights, so the animation always begins from flat bars.
        if (timer != null) {
            stop()
        }

        if (!running) {
            running = true
            // Ticks run on the Timer thread, hence postInvalidate rather than invalidate.
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() = synchronized(this@AudioWaveView) {
                        // A tick from a timer that stop or a restart has replaced does nothing.
                        if (timer !== this@apply) return@synchronized
                        if (++frameIndex >= frameCount) {
                            frameIndex = 0
                            val data = audioData
                            val currHeights = targetHeights
                            val prevHeights = this@AudioWaveView.prevHeights
                            // With no new data the targets fall by 20 per update, e.g.
                            // 65→45→25→5→0, so the bars sink within about 1.2 s.
                            if (data == null) {
                                for (i in prevHeights.indices) {
                                    prevHeights[i] = currHeights[i]
                                    currHeights[i] = (currHeights[i] - 20).coerceAtLeast(0)
                                }
                            } else {
                                // Fewer than five bytes leave both arrays unchanged, but the
                                // buffer is still discarded.
                                val validData = if (data.size < 5) null else data
                                if (validData != null) {
                                    for (i in prevHeights.indices) {
                                        prevHeights[i] = currHeights[i]
                                        // The bound size-4 keeps the five-byte window inside the
                                        // array; each bar samples its own random window.
                                        val startIndex = random.nextInt(validData.size - 4)
                                        // 获取连续的5个
                                        val range = validData.slice(startIndex until startIndex + 5).map {
                                            abs(it.toInt())
                                        }
                                        var maybeHeight: Int? = range.max()
                                        // Peaks below 12 count as silence and give height 0.
                                        if (maybeHeight != null && maybeHeight < noiseFloor) {
                                            maybeHeight = null
                                        }
                                        // Maps a peak of 0..128 to 0..100: a peak of 64 gives
                                        // 6400/127 = 50, and byte -128 gives 100.
                                        currHeights[i] = ((maybeHeight ?: 0) * maxBarHeight) / Byte.MAX_VALUE.toInt().absoluteValue
                                    }
                                }
                                audioData = null
                            }
                        }
                        postInvalidate()
                    }
                }, 0, frameCount * 2L)
            }
        }
    }

    fun stop() {
        synchronized(this) {
            timer?.cancel()
            timer = null

            prevHeights.fill(0)
            targetHeights.fill(0)
            audioData = null
            frameIndex = 0

            postInvalidate()

            // Cleared last, so start() can schedule again.
            running = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        for (index in 0 until barCount) {
            // Integer interpolation: prev 20, target 80 and frameIndex 6 give 60*6/12+20 = 50.
            val currHeight = (targetHeights[index] - prevHeights[index]) * frameIndex / frameCount + prevHeights[index]
            // Maps 0..100 onto barMinSize..canvas height, scaled by 1.05, so the tallest bars
            // slightly exceed the canvas.
            val height = (canvas.height - barMinSize) * currHeight / maxBarHeight * heightScale + barMinSize

            // The spare width is split into 52 equal gaps, so the first bar touches the left edge
            // and the last touches the right.
            val left = index * (barWidth + (canvas.width - barWidth * barCount) / (barCount - 1))
            val top = (canvas.height - height) * 0.5F
            val right = left + barWidth
            val bottom = (canvas.height + height) * 0.5F

            barRect.set(left.toFloat(), top, right.toFloat(), bottom)
            // The paint is chosen per frame; a change shows on the next tick.
            val paint = if (canceling) cancelBarPaint else barPaint
            canvas.drawRoundRect(barRect, barRadius, barRadius, paint)
        }
        canvas.restore()
    }

    fun setAudioData(audioData: ByteArray) {
        // Data is dropped while the view is hidden or not started.
        if (visibility == VISIBLE && running) {
            synchronized(this) { this.audioData = audioData }
        }
    }

    fun setIsCanceling(isCanceling: Boolean) {
        this.canceling = isCanceling
    }

    companion object {
        /**
         * Passed as defStyleAttr; 0 means no default style attribute is looked up.
         */
        const val DEFAULT_STATE = 0
    }
}

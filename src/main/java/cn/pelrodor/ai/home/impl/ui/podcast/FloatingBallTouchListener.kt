/*
 * Handles touches on the floating ball. A down records the raw start point, resets the flags and
 * schedules the delegate's long-press runnable for 800 ms. A move flags a drag, cancels that
 * runnable and stores the quadrant and margins. An up or cancel refreshes the close buttons, may
 * toggle playback and resets the timer state.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import cn.pelrodor.ai.common.util.MainThread
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * 播放球，点击，移动时候触摸
 */
internal class FloatingBallTouchListener(
    private val startX: Ref.FloatRef,
    private val startY: Ref.FloatRef,
    private val moved: Ref.BooleanRef,
    private val delegate: PodcastDelegate
) : (View, MotionEvent) -> Unit {
    override fun invoke(v: View, e: MotionEvent) {
        val d = delegate
        val startX = startX
        val startY = startY
        val moved = moved
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX.element = e.rawX
                startY.element = e.rawY
                moved.element = false
                // touchDownTime uses -1 to mean unset, so only the first down after an up or
                // cancel stamps it.
                if (d.touchDownTime == -1L) {
                    d.touchDownTime = System.currentTimeMillis()
                }
                d.isLongPressed = false
                MainThread.mainHandler.apply {
                    // Removing the runnable first stops a pending copy from an earlier down from
                    // firing as well.
                    removeCallbacks(d.longPressRunnable)
                    postDelayed(d.longPressRunnable, 800L)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = e.rawX - startX.element
                val dy = e.rawY - startY.element
                // A move of more than 20 px on either axis counts as a drag until the next down,
                // for example dx 15 with dy 25.
                if (abs(dx) > 20 || abs(dy) > 20) moved.element = true
                if (moved.element) MainThread.mainHandler.removeCallbacks(d.longPressRunnable)
                val isTop = e.rawY < d.screenHeight / 2
                val isLeft = e.rawX < d.screenWidth / 2
                d.screenPos =
                    if (isTop) {
                        if (isLeft) ScreenPos.TOP_LEFT else ScreenPos.TOP_RIGHT
                    } else {
                        if (isLeft) ScreenPos.BOTTOM_LEFT else ScreenPos.BOTTOM_RIGHT
                    }
                d.lastTopMargin = (d.floatingBall.layoutParams as? WindowManager.LayoutParams)?.y ?: e.rawY.toInt()
                // The ball snaps to the nearer side: with width 1080, edgeMargin 30 and
                // ballMarginRight 150, the right side gives 1080 - 30 - 150 = 900.
                d.lastLeftMargin = if (isLeft) d.edgeMargin else d.screenWidth - d.edgeMargin - d.ballMarginRight
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                d.updateCloseButtons()
                // Only an up with no drag and no long press counts as a tap, and a cancel never
                // toggles playback.
                if (e.action == MotionEvent.ACTION_UP && !moved.element && !d.isLongPressed) {
                    d.togglePlayPause()
                }
                MainThread.mainHandler.removeCallbacks(d.longPressRunnable)
                d.touchDownTime = -1L
            }
        }
    }
}

/*
 * Sliding pane that takes over a touch stream only for a clearly horizontal drag, and can be
 * switched off with enableScroll. While it is off, the pane intercepts nothing and sends touches
 * it receives to its second child. callback runs first on every event that reaches onTouchEvent.
 */
package cn.pelrodor.ai.common.swipe

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import kotlin.math.abs

class MySlidingPaneLayout(context: Context) : SlidingPaneLayout(context) {
    private var downX = 0f
    private var downY = 0f

    var enableScroll = true

    /**
     * Read lazily from ViewConfiguration on first use.
     */
    private val touchSlopLazy: Lazy<Int> = lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    private val touchSlop: Int get() = touchSlopLazy.value

    var callback: (() -> Unit)? = null

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (!enableScroll || event == null) {
            return false
        }
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                System.currentTimeMillis()
                // The down event goes to the superclass so its drag tracking starts here, but
                // returning false lets children receive it.
                super.onInterceptTouchEvent(event)
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY

                val absDx = abs(dx)
                val absDy = abs(dy)
                // With a touchSlop of 8, a move is taken only past 16 px and above 1.5 times the
                // vertical distance. For example, dx 30 and dy 15 passes, since 30 > 22.5.
                if (absDx > touchSlop * 2 && absDx > absDy * 1.5) {
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                val absX = abs(event.x - downX)
                val absY = abs(event.y - downY)
                System.currentTimeMillis()
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Called before the enable check, so it runs for every event here.
        callback?.invoke()
        if (!enableScroll || event == null) {
            if (!enableScroll) {
                // While swiping is off, the event goes to the second child, which is the moved
                // activity content, and is reported as handled.
                getChildAt(1)?.dispatchTouchEvent(event)
                return true
            }
            return false
        }
        return super.onTouchEvent(event)
    }
}

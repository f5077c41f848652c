/*
 * Scrollable text view that handles touch itself: a drag scrolls the text directly, and a release
 * starts an OverScroller fling that computeScroll advances frame by frame. The scroll position
 * stays between 0 and the text layout height minus the view height.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.widget.OverScroller
import androidx.appcompat.widget.AppCompatTextView

class InertiaTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs, 0) {

    private val scroller: OverScroller?
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchY = 0f

    init {
        // 设置多行文本滚动
        setMovementMethod(ScrollingMovementMethod.getInstance())
        
        // 显示滚动条
        isVerticalScrollBarEnabled = true
        
        // 初始化OverScroller
        scroller = OverScroller(context)
    }

    override fun computeScroll() {
        // Each call moves to the fling's current position and invalidates, which leads to another
        // computeScroll until computeScrollOffset reports the fling finished.
        if (scroller != null && scroller.computeScrollOffset()) {
            // 应用滚动值
            scrollTo(0, scroller.currY)
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)

        val currentY = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录初始位置，停止任何正在进行的动画
                scroller?.abortAnimation()
                lastTouchY = currentY
            }

            MotionEvent.ACTION_MOVE -> {
                // 计算移动距离
                val deltaY = currentY - lastTouchY
                
                // 实时滚动
                val maxScrollY = (layout.height - height).takeIf { it > 0 } ?: 0
                // Example: a 1200 px layout in a 400 px view allows up to 800; a layout shorter
                // than the view gives 0, so it does not scroll.
                scrollTo(0, (scrollY - deltaY.toInt()).coerceIn(0, maxScrollY))
                
                lastTouchY = currentY
            }

            MotionEvent.ACTION_UP -> {
                // 1000 gives pixels per second; the velocity is negated because dragging upwards
                // must increase scrollY.
                velocityTracker?.computeCurrentVelocity(1000)
                val velocityY = velocityTracker?.yVelocity?.toInt() ?: 0

                scroller?.fling(
                    0, scrollY,
                    0, -velocityY,
                    0, 0,
                    0, (layout.height - height).takeIf { it > 0 } ?: 0
                )

                invalidate()
                
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        // Consumes every event, so the superclass touch handling never runs.
        return true
    }
}

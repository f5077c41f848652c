/*
 * A ConstraintLayout that, while shouldBlockTouch is true, intercepts every touch so no child gets
 * it and consumes it itself; when false, both handlers defer to ConstraintLayout.
 */
package cn.pelrodor.ai.common.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

open class BlockTouchConstraintLayout(context: Context, set: AttributeSet?) :
    ConstraintLayout(context, set, 0) {

    /**
     * Read on each event, so a change applies from the next touch event.
     */
    var shouldBlockTouch = false

    final override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (shouldBlockTouch) return true
        return super.onInterceptTouchEvent(ev)
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {
        if (shouldBlockTouch) return true
        return super.onTouchEvent(event)
    }
}

/*
 * Passes each double tap's x and y to the callback and returns true, marking the event handled.
 */
package ui.gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * 双击手势监听器
 */
class DoubleTapGestureListener(
    private val callback: GestureCallback
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        callback.handleGesture(e.x, e.y)
        return true
    }
}

package floatcallback

import android.view.MotionEvent
import android.view.View

/**
 * Callbacks of one floating window: every touch on it, and the end of a drag.
 */
class FloatCallbacks {
    var touchEvent: ((View, MotionEvent) -> Unit)? = null
    var dragEnd: ((View) -> Unit)? = null

    fun onTouch(action: (View, MotionEvent) -> Unit) {
        touchEvent = action
    }

    fun onDragEnd(action: (View) -> Unit) {
        dragEnd = action
    }
}

package floatwindow

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Root view of a floating window: the window's layout is inflated into it, and every touch on it
 * goes to [touchListener] first (dragging), then to the children.
 */
class FloatContent(context: Context) : FrameLayout(context) {

    var touchListener: ((MotionEvent) -> Unit)? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        touchListener?.invoke(event)
        return super.dispatchTouchEvent(event)
    }
}

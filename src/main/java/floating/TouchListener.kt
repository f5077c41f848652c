/*
 * Callback that receives each MotionEvent and returns nothing, so it cannot report an event as
 * consumed.
 */
package floating

import android.view.MotionEvent

interface TouchListener {
    fun onTouch(event: MotionEvent)
}

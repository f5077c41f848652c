/*
 * Fills a Rect with a view's bounds in window coordinates, and leaves it unchanged when the view
 * isn't attached.
 */
package editor.cursor

import android.annotation.SuppressLint
import android.graphics.Rect
import com.reactnativekeyboardcontroller.views.c_2

internal object KeyboardViewBounds {
  /**
   * A single array shared by every call, which is overwritten each time.
   */
  private val tmpLocation = IntArray(2)

  @SuppressLint("ObsoleteSdkInt")
  fun getViewRectInWindow(
    view: c_2,
    rect: Rect
  ) {
    if (!view.isAttachedToWindow) {
      return
    }

    // Kotlin's Rect set operator: sets the bounds to (0, 0, width, height) before they are offset.
    rect[0, 0, view.width] = view.height
    view.getLocationInWindow(tmpLocation)
    rect.offset(tmpLocation[0], tmpLocation[1])
  }
}

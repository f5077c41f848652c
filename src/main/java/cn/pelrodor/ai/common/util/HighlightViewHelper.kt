/*
 * Puts a dimming overlay, built around an anchor view, over the top activity as a full-screen
 * translucent panel window that takes no focus. It fades the overlay in and then passes it to
 * HighlightDismissAction, which fades it back out. dimView is shared with that action and is
 * replaced on every call; the previous overlay is removed just before the new one is added.
 */
package cn.pelrodor.ai.common.util

import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import cn.pelrodor.ai.common.ui.view.BackgroundDimView

object HighlightViewHelper {
    var dimView: BackgroundDimView? = null

    fun highlightView(anchorView: View) {
        val activity = ActivityStack.getTopActivity() ?: return
        val context = anchorView.context
        val previousDimView = dimView
        val newDimView = BackgroundDimView(context, anchorView).also {
            dimView = it
        }
        newDimView.alpha = 0f
        val params = WindowManager.LayoutParams(
            /* width = */
            MATCH_PARENT,
            /* height = */
            MATCH_PARENT,
            /* type = */
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            /* flags = */
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            /* format = */
            PixelFormat.TRANSLUCENT
        )
        val view = activity.window.decorView
        // Removal and add are posted to the decor view's thread and so run later, which means the
        // fade-in below can start before the overlay is in a window.
        view.post {
            if (previousDimView != null && previousDimView.isAttachedToWindow) {
                activity.windowManager.removeView(previousDimView)
            }
            activity.windowManager.addView(newDimView, params)
        }
        dimView?.animate()?.alpha(1f)?.setDuration(275)
            ?.withEndAction(HighlightDismissAction)
    }
}

/*
 * Shared state that the lifecycle callbacks update, holding the resumed activity and the
 * started-activity count, plus a helper that shows or hides a floating window by key.
 */
package floating2

import android.app.Activity
import android.view.View

import ui.floating.FloatWindowManager

import java.lang.ref.WeakReference

object ActivityTracker {
    var currentActivity: WeakReference<Activity>? = null
    var activityCount = 0

    fun setFloatingVisible(viewKey: String, isVisible: Boolean) {
        // An unknown key falls back to true for the second argument.
        val topHide = FloatWindowManager.windows[viewKey]?.config?.needShow ?: true
        FloatWindowManager.findWindow(viewKey)?.setVisible(if (isVisible) View.VISIBLE else View.GONE, topHide)
    }
}

/*
 * Fades out the overlay currently held in HighlightViewHelper.dimView over 275 ms, cancelling any
 * running animation on it first. Once the fade ends, it removes the overlay from its window if it
 * is still attached.
 */
package cn.pelrodor.ai.common.util

import android.content.Context
import android.view.WindowManager

internal object HighlightDismissAction : Function0<Unit> {
    override fun invoke() {
        HighlightViewHelper.dimView?.animate()?.cancel()
        HighlightViewHelper.dimView?.let { view ->
            view.animate().alpha(0f).setDuration(275)
                .withEndAction {
                    // Takes the faded-out overlay off the window it was added to.
                    if (view.isAttachedToWindow) {
                        (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
                    }
                }
        }
    }
}

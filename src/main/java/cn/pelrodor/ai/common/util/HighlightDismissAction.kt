package cn.pelrodor.ai.common.util

import androidx.activity.j_2

internal object HighlightDismissAction : Function0<Unit> {
    override fun invoke() {
        // Cancels any running animation before starting the 275 ms fade-out.
        HighlightViewHelper.dimView?.animate()?.cancel()
        HighlightViewHelper.dimView?.let { view ->
            view.animate().alpha(0f).setDuration(275)
                .withEndAction(j_2(view, 8))
        }
    }
}

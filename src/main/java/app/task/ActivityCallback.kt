package app.task

import android.app.Activity
import app.ui.misc.HistoryAdapter
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import cn.pelrodor.ai.web.impl.ui.DocPreviewFragment

/**
 * Runs one of several no-arg callbacks, chosen by [kind], against [target].
 */
class ActivityCallback(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // History row: its long-press menu is showing, so the row takes the selected style.
            1 -> {
                (target as HistoryAdapter.HistoryViewHolder).applySelectedStyle(true)
                Unit
            }
            // Home: a pending share may prompt only when home is still the top page.
            12 -> ActivityStack.getTopActivity() === (target as HomeActivity)
            // The page that opened a knowledge link closes once it is open.
            20 -> {
                (target as Activity).finish()
                Unit
            }
            // Document preview: the selection popup was dismissed, so the selection UI resets.
            24 -> {
                (target as DocPreviewFragment).clearSelection()
                Unit
            }
            else -> Unit
        }
    }
}

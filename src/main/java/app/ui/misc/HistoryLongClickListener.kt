/*
 * Forwards a long press on a history row to the holder's onLongClick, together with the row's item
 * and position.
 */
package app.ui.misc

import android.view.View
import app.task.ActivityCallback

final class HistoryLongClickListener constructor(
    val holder: HistoryAdapter.HistoryViewHolder,
    val item: HistoryAdapter.HistoryItem,
    val position: Int,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.onLongClick?.invoke(item, position, v!!,
            ActionDispatcher(holder, 0),
            ActivityCallback(holder, 1)
        )
        // Returning true consumes the press, so the row's click listener does not also fire.
        return true
    }
}

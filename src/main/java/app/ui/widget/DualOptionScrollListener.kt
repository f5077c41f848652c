/*
 * Forwards each scroll of the RecyclerView it is attached to to its owner's updateScrollbar, so
 * the custom scrollbar keeps pace.
 */
package app.ui.widget

import androidx.recyclerview.widget.RecyclerView

class DualOptionScrollListener(val owner: DualOptionView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        owner.updateScrollbar()
    }
}

/*
 * Turns scroll events on the speed list into a selection on [dialog]. Every scroll step restyles
 * the rows. Once scrolling goes idle, the child whose center is nearest the list center becomes
 * dialog.selectedIndex. It reads dialog.rv and dialog.speedValues, so it depends on the dialog's
 * view existing.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import androidx.recyclerview.widget.RecyclerView

/** Picks the speed item nearest to the list center when scrolling stops and keeps the item styles updated. */
class SpeedScrollListener(val dialog: SpeedPickerDialog) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val recycler = dialog.rv ?: return
            val centerY = recycler.height / 2
            // Strict < keeps the first of equally near children; with no children or no valid
            // adapter position, the previous selection stays.
            var minDistance = Int.MAX_VALUE
            var newSelected = dialog.selectedIndex
            for (i in 0 until recycler.childCount) {
                val child = recycler.getChildAt(i) ?: continue
                val childCenter = (child.top + child.bottom) / 2
                val distance = Math.abs(childCenter - centerY)
                if (distance < minDistance) {
                    minDistance = distance
                    val pos = recycler.getChildAdapterPosition(child)
                    if (pos != RecyclerView.NO_POSITION) newSelected = pos
                }
            }
            // The range check keeps speedValues[selectedIndex] valid when the dialog confirms.
            if (newSelected in dialog.speedValues.indices) {
                dialog.selectedIndex = newSelected
            }
            dialog.updateItemStyles()
        }
    }

    /**
     * Runs on every scroll frame, so the enlarged label follows rows as they move through the
     * center.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        dialog.updateItemStyles()
    }
}

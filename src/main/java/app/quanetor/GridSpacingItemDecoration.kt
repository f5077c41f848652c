/*
 * Item decoration for a three-column grid that splits the horizontal spacing so every column keeps
 * the same width. It adds top spacing from the second row on.
 */
package app.quanetor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(val spacing: Int, val topSpacing: Int) : RecyclerView.ItemDecoration() {

    val spanCount: Int = 3

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        val col = pos % spanCount
        // Example with spacing 30: columns 0, 1 and 2 get left/right offsets of 0/20, 10/10 and
        // 20/0, so each item loses 20 pixels in total.
        outRect.left = col * spacing / spanCount
        outRect.right = spacing - (col + 1) * spacing / spanCount
        if (pos >= spanCount) {
            outRect.top = topSpacing
        }
    }
}

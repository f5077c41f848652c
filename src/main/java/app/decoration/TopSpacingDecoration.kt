package app.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.pelrodor.ai.common.util.AndroidUtils

/**
 * Only outRect.top is ever set, so gaps sit between items and none is added below the last one.
 */
class TopSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        // Every item except the first one gets a gap above it
        if (parent.getChildAdapterPosition(view) != 0) {
            // 10dp is converted to pixels for the current screen density.
            outRect.top = AndroidUtils.dpIntToPx(10)
        }
    }
}

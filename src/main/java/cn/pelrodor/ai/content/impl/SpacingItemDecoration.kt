/*
 * Spaces RecyclerView items: each item gets T6 on the left and the right, and each item except
 * adapter positions 0 and 1 also gets T10 on top.
 */
package cn.pelrodor.ai.content.impl

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R as CommonR

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position gets -1 here, so it also receives the top gap.
        if (position != 0 && position != 1) {
            outRect.top = AndroidUtils.getDimenPx(CommonR.dimen.T10)
        }

        outRect.right = AndroidUtils.getDimenPx(CommonR.dimen.T6)
        outRect.left = AndroidUtils.getDimenPx(CommonR.dimen.T6)

    }
}

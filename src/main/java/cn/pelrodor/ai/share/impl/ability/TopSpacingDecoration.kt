/*
 * Adds a top gap of the T30 dimension to items of a vertical list, so space appears only between
 * items.
 */
package cn.pelrodor.ai.share.impl.ability

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R

class TopSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The first item gets no top gap.
        if (parent.getChildAdapterPosition(view) != 0) {
            // Only the top offset is set here; RecyclerView clears the rect before each
            // decoration, so the other sides stay zero.
            outRect.top = AndroidUtils.getDimenPx(R.dimen.T30)
        }
    }
}

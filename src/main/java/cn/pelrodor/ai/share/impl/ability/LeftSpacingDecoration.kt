/*
 * Adds a left gap of the T18 dimension before every item except adapter position 0, spacing items
 * apart without a leading margin.
 */
package cn.pelrodor.ai.share.impl.ability

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R

/*
* 左侧分隔符
* */
class LeftSpacingDecoration: RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view being removed reports NO_POSITION, which is not 0, so it too keeps the gap.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = AndroidUtils.getDimenPx(R.dimen.T18)
        }
    }
}

package app.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.AndroidUtils

class TopSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // When parent.getChildAdapterPosition(view) is not 0, the item gets a 4 dp top offset, e.g. 12 px at
        // density 3. Otherwise the top is left unchanged.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = AndroidUtils.dpIntToPx(4)
        }
    }
}

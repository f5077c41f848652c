/*
 * Gives every item, the first included, the same left gap of the T15 dimension. HotAdapter adds it
 * to each tag list, so every chip gets an equal left gap, unlike LeftSpacingDecoration, which
 * skips position 0.
 */
package cn.pelrodor.ai.share.impl.ability

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R

class UniformLeftSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = AndroidUtils.getDimenPx(R.dimen.T15)
    }
}

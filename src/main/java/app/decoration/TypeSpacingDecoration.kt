/*
 * Gives RecyclerView items vertical spacing chosen by the class of the MultiTypeAdapter item each
 * view shows. Code history items get the T12 dimension above and below, task time items get it
 * only above, and other items keep the offsets passed in.
 */
package app.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ui.misc.CodeTaskHistoryBinder
import app.ui.misc.TaskTimeBinder

import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R

import com.drakeet.multitype.MultiTypeAdapter

class TypeSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        // -1 is RecyclerView.NO_POSITION, which a view with no adapter position reports.
        if (pos == -1) {
            return
        }

        val adapter = parent.adapter as? MultiTypeAdapter ?: return
        val items = adapter.items
        // Skips positions past the item list rather than letting the index throw.
        if (pos >= items.size) {
            return
        }

        val item = items[pos]
        when (item) {
            is CodeTaskHistoryBinder.CodeHistoryItem -> {
                outRect.top = AndroidUtils.getDimenPx(R.dimen.T12)
                outRect.bottom = AndroidUtils.getDimenPx(R.dimen.T12)
            }
            is TaskTimeBinder.TaskTimeItem -> {
                outRect.top = AndroidUtils.getDimenPx(R.dimen.T12)
                outRect.bottom = 0
            }
        }
    }
}

/*
 * Closes any open history action menu on each scroll state change and clears the reference, so a
 * new long press can open another.
 */
package app.home.drawer

import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView

class HistoryScrollListener(
    private val historyView: HistoryView
) : RecyclerView.OnScrollListener() {
    /**
     * 滚动状态变化时，如果有正在展示的 PopupWindow 就关闭并清空引用。
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        historyView.popupWindow?.dismiss()
        historyView.popupWindow = null
    }
}

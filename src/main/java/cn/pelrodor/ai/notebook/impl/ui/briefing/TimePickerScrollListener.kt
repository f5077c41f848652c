/*
 * Tracks scrolling of the time list. Each scroll step restyles rows around the center, and once
 * scrolling stops the listener picks the child nearest the vertical center and writes its position
 * to the dialog's selectedHour.
 */
package cn.pelrodor.ai.notebook.impl.ui.briefing

import androidx.recyclerview.widget.RecyclerView

/**
 * 滚动监听器：滑动时更新选中高亮，停止时更新选中小时
 */
class TimePickerScrollListener(val dialog: TimePickerDialog) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 滚动停止时，找到中心项并更新选中时间
            val rv = dialog.timeList ?: return
            val listHeight = rv.height
            val centerY = listHeight / 2
            // Starting from the current hour keeps it unchanged if no child has an adapter
            // position.
            var closestItem = dialog.selectedHour
            var minDistance = Int.MAX_VALUE

            val count = rv.childCount
            for (i in 0 until count) {
                val child = rv.getChildAt(i) ?: continue
                val itemCenterY = (child.top + child.bottom) / 2
                val distance = kotlin.math.abs(itemCenterY - centerY)
                // Strict less-than keeps the earlier child on a tie; for example, centers at 126
                // and 174 are both 24px from 150.
                if (distance < minDistance) {
                    // Rows being removed report NO_POSITION and are skipped.
                    val pos = rv.getChildAdapterPosition(child)
                    if (pos != RecyclerView.NO_POSITION) {
                        closestItem = pos
                        minDistance = distance
                    }
                }
            }

            if (closestItem in 0..dialog.hourLabels.size - 1) {
                dialog.selectedHour = closestItem
            }

            // 更新选中高亮
            dialog.updateSelectedHighlight()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // 滚动时实时更新高亮（跟手效果）
        dialog.updateSelectedHighlight()
    }
}

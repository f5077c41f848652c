/*
 * Callback whose behaviour depends on kind. Kind 0 passes a session list to the history view's
 * selection refresh and returns the result. Any other kind sends the menu rows' clicks to the
 * history view.
 */
package app.home.drawer

import android.view.View
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import java.util.concurrent.CopyOnWriteArrayList

class PopupInitializer(
    private val historyView: HistoryView,
    private val kind: Int
) : (Any?) -> Any {
    /**
     * kind 为 0 时刷新选择状态；否则为 PopupWindow 内部的“重命名”“删除”“多选”三项添加点击监听，
     * 将这些点击事件统一转发给 HistoryView。
     */
    override fun invoke(v: Any?): Any {
        when (kind) {
            0 -> {
                // The argument must be a CopyOnWriteArrayList of SessionInfo or null. The
                // unchecked cast does not check the element type.
                @Suppress("UNCHECKED_CAST")
                return historyView.refreshSelectionState(v as CopyOnWriteArrayList<SessionInfo>?)
            }
            else -> {
                // Any kind other than 0 needs a non-null View, or this cast throws.
                val popup = v as View

                // Safe calls skip rows that are missing from the inflated layout.
                popup.findViewById<View>(R.id.ll_rename)?.setOnClickListener(historyView)

                popup.findViewById<View>(R.id.ll_delete)?.setOnClickListener(historyView)

                popup.findViewById<View>(R.id.ll_multi)?.setOnClickListener(historyView)
            }
        }

        return Unit
    }
}

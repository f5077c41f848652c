/*
 * Handles a long press on a history row. It sends a tracking hit with the session id and common
 * parameters. When the history view allows it, it also opens the row's action menu and records
 * which item and position the menu applies to. The untyped arguments are cast in a fixed order to
 * item, position, anchor view and two optional callbacks, so callers must pass them in that order.
 * The view's popupWindow field marks an open menu and is shared with the scroll listener and this
 * menu's dismiss handler.
 */
package app.home.drawer

import android.view.View
import app.ui.misc.HistoryAdapter
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.showPopupWindow
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics
import tracking.TrackingHelper

class HistoryLongClickListener(
    private val historyView: HistoryView
) : (Any?, Any?, Any?, Any?, Any?) -> Any {
    /**
     * 长按历史记录：上报埋点，并在允许时弹出操作菜单，记录当前选中的条目和位置。
     */
    override fun invoke(
        itemArg: Any?,
        positionArg: Any?,
        viewArg: Any?,
        popupCallbackArg: Any?,
        afterShownArg: Any?,
    ): Any {
        val item = itemArg as HistoryAdapter.HistoryItem
        val position = positionArg as Int
        val view = viewArg as View
        @Suppress("UNCHECKED_CAST")
        val popupCallback = popupCallbackArg as (() -> Any?)?
        @Suppress("UNCHECKED_CAST")
        val afterShown = afterShownArg as (() -> Any?)?

        val params = mapOf("sessionId" to item.sessionId) + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(params, "home", "history_long_click")
        // Each parameter is also set as a property on the hit builder before it is sent.
        for ((key, value) in params) {
            builder.setProperty(key, value)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())

        // A menu opens only when checkVisible is false, popups are allowed and no menu is already
        // shown. Otherwise only the tracking hit is sent.
        if (!historyView.checkVisible && historyView.canShowPopupWindow && historyView.popupWindow == null) {
            historyView.popupWindow = view.showPopupWindow(
                R.layout.popupwindow_history_new,
                -AndroidUtils.getDimenPx(R.dimen.T60),
                { PopupInitializer(historyView, 1).invoke(it) },
                {
                    // Dismissing the menu clears it from the view, so the next long click can
                    // open one again, then runs the row's own dismiss callback.
                    historyView.popupWindow = null
                    popupCallback?.invoke()
                }
            )
            // The chosen item and position are recorded only when a menu was actually opened.
            historyView.chosenItem = item
            historyView.chosenPosition = position
            afterShown?.invoke()
        }
        return Unit
    }
}

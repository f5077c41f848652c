/*
 * Callback whose meaning depends on mode. Mode 0 ignores the result and runs a no-arg function;
 * any other mode renames the HistoryView's chosen item and redraws that row.
 */
package app.chatui

import app.web.bridge.JsCallResult
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import functions.Callback1
import functions.NoArgFunction

class HistoryTitleAction(val target: Any, val mode: Int) : Callback1<Any, Unit> {

    override fun invoke(obj: Any) {
        when (mode) {
            0 -> {
                obj as JsCallResult
                (target as NoArgFunction<*>).invoke()
            }
            else -> {
                val newTitle = obj as String
                val view = target as HistoryView
                // The row at chosenPosition is refreshed even when no item is chosen and no title
                // was set.
                view.chosenItem?.title = newTitle
                view.historyViewModel.adapter.notifyItemChanged(view.chosenPosition)
            }
        }
    }
}

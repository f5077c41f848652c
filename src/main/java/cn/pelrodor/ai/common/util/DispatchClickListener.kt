/*
 * Routes click handling for several screens through one View.OnClickListener. The constructor
 * fixes target, type and callback, and each click casts them according to type and runs that
 * screen's action. The clicked view v is ignored; every branch works on target. Type 0 is the
 * debounce path that ClickHelper.setDebouncedClickListener sets up, and it shares
 * ClickHelper.clickEnabled with that helper.
 */
package cn.pelrodor.ai.common.util

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.ui.DeleteConfirmSheet
import cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingConfigSheet
import cn.pelrodor.ai.notebook.impl.ui.briefing.TimePickerDialog
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import com.ut.mini.UTAnalytics
import tracking.TrackingHelper
import app.notebook.list.MyCreationAdapter

// Shared click listener; [type] selects which handler runs
class DispatchClickListener(
    private val target: Any,
    private val type: Int,
    private val callback: Any
) : View.OnClickListener {
    /**
     * Each type fixes the classes of target and callback, and a mismatch throws ClassCastException
     * on click. 0 takes View and ViewClickListener; 1 takes PopupWindow and NotebookFragment; 2
     * takes BriefingConfigSheet and TextView; 3 takes SpacesFragment and PopupWindow; 4 takes
     * MyCreationAdapter and NotebookCreationBean; any other type takes SearchHistoryView and
     * String.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // clickEnabled is one flag for all views, so while any type-0 click is inside its
                // 300 ms window, type-0 clicks on every view return here.
                if (!ClickHelper.clickEnabled) return
                val view = target as View
                view.isClickable = false
                ClickHelper.clickEnabled = false
                (callback as ViewClickListener).onClick(view)
                // Both locks are released 300 ms later on the main handler, after the callback has
                // returned.
                MainThread.mainHandler.postDelayed({
                    view.isClickable = true
                    ClickHelper.clickEnabled = true
                }, 300L)
            }
            1 -> {
                val popup = target as PopupWindow
                popup.dismiss()
                val fragment = callback as NotebookFragment
                // Deletion waits for the sheet's confirmation callback; the popup is already
                // dismissed either way.
                DeleteConfirmSheet().apply {
                    onDeleteConfirmed = {
                        fragment.deleteSelectedItems()
                    }
                }.show(fragment.childFragmentManager, "DeleteConfirmSheet")
            }
            2 -> {
                val sheet = target as BriefingConfigSheet
                var hour = 8
                try {
                    // Takes the hour before the first colon: "09:30" gives 9, while an empty or
                    // malformed time keeps the default of 8.
                    hour = sheet.reminderTime.split(":")[0].toInt()
                } catch (_: Exception) {
                }
                val dialog = TimePickerDialog()
                val args = Bundle()
                args.putInt("arg_selected_hour", hour)
                dialog.arguments = args
                val tvReminderTime = callback as TextView
                // The picked hour is stored with the minutes fixed at 00 (7 becomes "07:00") and
                // shown in the TextView passed as callback.
                dialog.onHourSelected = { newHour ->
                    sheet.reminderTime = "%02d:00".format(newHour)
                    tvReminderTime.text = sheet.reminderTime
                }
                dialog.show(
                    sheet.parentFragmentManager,
                    "timePicker"
                )
            }
            3 -> {
                val fragment = target as SpacesFragment
                // Adding to the empty LinkedHashMap yields a new map holding the common params,
                // which are then copied onto the hit builder before it is sent.
                val params = LinkedHashMap<String, String>() + TrackingEvent.buildCommonParams()
                val builder = TrackingHelper.buildControlHit(params, "spaces", "content_upload_click")
                for ((key, value) in params) {
                    builder.setProperty(key, value)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                // Only these four extensions are offered; the popup passed as callback closes
                // after the picker is launched.
                fragment.filePickerBehavior.pick(AcceptFileTypes(listOf("pdf", "txt", "md", "docx")))
                (callback as PopupWindow).dismiss()
            }
            4 -> {
                val adapter = target as MyCreationAdapter
                val bean = callback as NotebookCreationBean
                adapter.studio(bean)
            }
            else -> {
                // The chosen entry is added to history before it is written into the search field,
                // and the keyboard is hidden first.
                val view = target as SearchHistoryView
                val history = callback as String
                view.addHistory(history)
                view.binding.searchInput.apply {
                    hideKeyboard()
                    setText(history)
                }
            }
        }
    }
}

/*
 * Shows a bottom sheet with a vertical list of the 24 hours and lets the user pick one. The list
 * snaps rows into place, and TimePickerScrollListener restyles rows on every scroll step and
 * stores the centered row's position in selectedHour when scrolling stops. Confirming sends
 * selectedHour to onHourSelected and also as a fragment result, then dismisses. The back button
 * dismisses without reporting anything.
 */
package cn.pelrodor.ai.notebook.impl.ui.briefing

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.recyclerview.widget.LinearSnapHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 时间选择器弹窗
 * 使用 RecyclerView 实现小时选择
 */
class TimePickerDialog : BaseBottomSheetDialogFragment() {

    override fun isHideable(): Boolean = false

    /** Gets the confirmed hour (0 to 23); the briefing config sheet's time row sets it. */
    var onHourSelected: ((Int) -> Unit)? = null

    /**
     * The index equals the hour (0 gives "00:00", 23 gives "23:00"), so an adapter position can be
     * stored directly as the hour.
     */
    val hourLabels = Array(24) { "%02d:00".format(it) }

    /**
     * The scroll listener writes this when scrolling settles, and the confirm button reads it; 8
     * applies until the arguments are read.
     */
    var selectedHour: Int = 8
    /**
     * Public so the scroll listener can reach the list; null until the view is created.
     */
    var timeList: RecyclerView? = null

    /**
     * Starts the sheet fully expanded, with no collapsed step and no swipe-to-hide, matching
     * isHideable.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialog.behavior.isHideable = false
            dialog.behavior.skipCollapsed = true
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.nb_sheet_time_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to 8 both when there are no arguments and when the key is absent.
        selectedHour = arguments?.getInt("arg_selected_hour", 8) ?: 8

        view.findViewById<View>(R.id.btnBack).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnConfirmTime).setOnClickListener {
            // The callback fires first, then the same hour goes out as a fragment result, so
            // listeners of either kind receive it.
            onHourSelected?.invoke(selectedHour)
            setFragmentResult("requestKeyTimePicker", android.os.Bundle().apply {
                putInt("resultKeySelectedHour", selectedHour)
            })
            dismiss()
        }

        timeList = view.findViewById(R.id.timePickerRv)
        // Nested scrolling is turned off so list drags are not handed on to the bottom sheet.
        timeList?.let { rv ->
            rv.setNestedScrollingEnabled(false)

            val layoutManager = LinearLayoutManager(requireContext())
            rv.layoutManager = layoutManager
            rv.adapter = TimeAdapter()

            // 使用 SnapHelper 让滚动停止时自动对齐到项目
            LinearSnapHelper().attachToRecyclerView(rv)

            // 滚动监听器：滑动时更新选中高亮，停止时更新选中小时
            rv.addOnScrollListener(TimePickerScrollListener(this))

            // 初始定位到当前选中的小时
            rv.post {
                // Posted so it runs after layout, when the list has a height for the highlight
                // pass; a zero offset puts the selected row at the top edge.
                layoutManager.scrollToPositionWithOffset(selectedHour, 0)
                // 初始化高亮
                updateSelectedHighlight()
            }
        }
    }

    inner class TimeAdapter : RecyclerView.Adapter<TimeAdapter.TimeViewHolder>() {

        inner class TimeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val timeText: TextView = view.findViewById(R.id.tvTime)
        }

        override fun getItemCount(): Int = hourLabels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.nb_item_time_option, parent, false)
            return TimeViewHolder(view)
        }

        override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
            holder.timeText.text = hourLabels[position]
        }
    }

    /**
     * 更新选中高亮
     */
    fun updateSelectedHighlight() {
        // A row is highlighted when its center lies within half a row height of the list's center.
        // For example, with a 300px list and 48px rows, centerY is 150; a child spanning 120..168
        // has center 144, which is 6px off and under 24, so it turns bold at 24sp. Every other row
        // gets the normal style.
        val rv = timeList ?: return
        val context = requireContext()
        val selectedColor = context.getColor(R.color.nb_speed_picker_selected)
        val normalColor = context.getColor(R.color.nb_speed_picker_normal)

        val listHeight = rv.height
        val centerY = listHeight / 2
        val itemHeight = resources.getDimensionPixelSize(R.dimen.nb_speed_item_height)
        val count = rv.childCount

        for (i in 0 until count) {
            val child = rv.getChildAt(i) ?: continue
            // Only children that are themselves TextViews are restyled; other children are
            // skipped.
            val textView = child as? TextView ?: continue

            val itemCenterY = (child.top + child.bottom) / 2

            if (kotlin.math.abs(itemCenterY - centerY) < itemHeight / 2) {
                textView.setTextColor(selectedColor)
                textView.textSize = 24f
                textView.typeface = Typeface.DEFAULT_BOLD
            } else {
                textView.setTextColor(normalColor)
                textView.textSize = 16f
                textView.typeface = Typeface.DEFAULT
            }
        }
    }
}

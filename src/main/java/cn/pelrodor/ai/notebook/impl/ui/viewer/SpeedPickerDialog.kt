/*
 * Shows a bottom sheet with a vertical wheel of fixed playback speeds and reports the chosen one
 * to [viewModel] on confirm. [speed] is read in onViewCreated, so it must be set before the view
 * is created. There it is mapped to [selectedIndex], that row is scrolled to the list center, and
 * a snap helper plus a SpeedScrollListener are attached. The scroll listener updates selectedIndex
 * when scrolling stops and calls updateItemStyles on every scroll to enlarge the centered row.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior


class SpeedPickerDialog : BaseBottomSheetDialogFragment() {

    var viewModel: PodcastSpeedCallback? = null

    var speed: Float = 1.0f

    /**
     * speedValues and speedLabels are parallel arrays, so an index into one must match the other;
     * the adapter sizes the list by speedValues.
     */
    val speedValues = floatArrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f)
    val speedLabels = arrayOf("0.5", "0.75", "1.0", "1.25", "1.5", "2.0", "3.0")

    /**
     * Kept within speedValues.indices by both onViewCreated and SpeedScrollListener.
     */
    var selectedIndex = 2 // default "1.0"

    var rv: RecyclerView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isHideable = false
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun isHideable(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.nb_dialog_speed_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The match uses exact float equality: speed 1.5f gives index 4, while a value not in the
        // list, such as 1.1f, yields -1 and falls back to 2.
        selectedIndex = speedValues.indexOfFirst { it == speed }.takeIf { it >= 0 } ?: 2

        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // Only confirm reports a speed; the close button dismisses without calling the
            // callback.
            viewModel?.setSpeed(speedValues[selectedIndex])
            dismiss()
        }

        rv = view.findViewById(R.id.speedPickerRv)
        rv?.apply {
            isNestedScrollingEnabled = false
            val layoutManager = LinearLayoutManager(requireContext())
            setLayoutManager(layoutManager)
            adapter = SpeedAdapter()
            // The snap helper settles a row at the center after a fling, and SpeedScrollListener
            // then reads that row as the selection.
            androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(this)
            addOnScrollListener(SpeedScrollListener(this@SpeedPickerDialog))
            // Deferred with post because height is 0 until the list is laid out. The offset
            // centers the row: with height 600 and item height 120, the row top lands at 240 and
            // its center at 300.
            post {
                layoutManager.scrollToPositionWithOffset(
                    selectedIndex,
                    height / 2 - resources.getDimensionPixelSize(R.dimen.nb_speed_item_height) / 2
                )
            }
        }
    }

    /** Highlights the item closest to the vertical center of the list. */
    fun updateItemStyles() {
        val recycler = rv ?: return
        val selectedColor = requireContext().getColor(R.color.nb_speed_picker_selected)
        val normalColor = requireContext().getColor(R.color.nb_speed_picker_normal)
        val centerY = recycler.height / 2

        for (index in 0 until recycler.childCount) {
            val child = recycler.getChildAt(index) ?: continue
            val tv = child as? TextView ?: continue
            val childCenter = (child.top + child.bottom) / 2
            val distanceFromCenter = Math.abs(childCenter - centerY)
            // A row counts as centered when its middle is within half an item height of the list
            // middle; with item height 120, that means a distance under 60 px.
            val isCenter = distanceFromCenter < resources.getDimensionPixelSize(R.dimen.nb_speed_item_height) / 2
            if (isCenter) {
                tv.setTextColor(selectedColor)
                // setTextSize(float) takes sp units.
                tv.setTextSize(24f)
                tv.typeface = Typeface.DEFAULT_BOLD
            } else {
                tv.setTextColor(normalColor)
                tv.setTextSize(16f)
                tv.typeface = Typeface.DEFAULT
            }
        }
    }

    inner class SpeedAdapter : RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {

        inner class SpeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById(R.id.tvSpeed)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.nb_item_speed_option, parent, false)
            return SpeedViewHolder(view)
        }

        override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
            // Labels are taken from speedLabels by position, so the shown text and the value
            // applied on confirm share the same index.
            holder.label.text = speedLabels[position]
        }

        override fun getItemCount(): Int = speedValues.size
    }
}

/*
 * Makes a bottom-sheet dialog, once shown, 90% of the screen height tall and opens it fully
 * expanded, reading the display metrics from the SourcePickerSheet it belongs to.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.content.DialogInterface
import android.widget.FrameLayout

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class SourcePickerSheetShowListener(
    val sheet: SourcePickerSheet
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        val bottomSheetView = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheetView != null) {
            val behavior = BottomSheetBehavior.from(bottomSheetView)
            val displayMetrics = sheet.resources.displayMetrics
            // The product is truncated, so a 2400-pixel screen gives 2160.
            val height = (displayMetrics.heightPixels * 0.9f).toInt()
            bottomSheetView.layoutParams.height = height
            // A peek height equal to the full height, together with skipCollapsed, leaves the
            // sheet no shorter collapsed state to settle into.
            behavior.peekHeight = height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }
}

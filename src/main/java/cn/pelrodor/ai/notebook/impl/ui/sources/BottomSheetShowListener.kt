/*
 * Runs on each show: it finds the sheet container, then gives its height and the behavior's peek
 * height the same value so the sheet opens fully expanded.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.content.DialogInterface
import android.widget.FrameLayout

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Stretches the bottom sheet to the screen height minus a 70dp gap and expands it when shown.
 */
class BottomSheetShowListener(private val dialogFragment: SearchResultsDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // Without the container nothing is resized.
        val bottomSheet = (dialog as BottomSheetDialog)
            .findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return

        val bsb = BottomSheetBehavior.from(bottomSheet)
        val displayMetrics = dialogFragment.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        // Example: density 3.0 gives a 210 px gap, so a 2400 px screen yields 2190 px.
        val offset = (70 * displayMetrics.density).toInt()
        val targetHeight = screenHeight - offset

        bottomSheet.layoutParams.height = targetHeight
        // A peek height equal to the full height, together with skipCollapsed, leaves no shorter
        // resting state.
        bsb.peekHeight = bottomSheet.layoutParams.height
        bsb.state = BottomSheetBehavior.STATE_EXPANDED
        bsb.skipCollapsed = true
    }
}

/*
 * Sizes a bottom-sheet dialog when it is shown so it fills the screen except for a 70dp strip at
 * the top, then opens it fully expanded. Both branches run the same steps and differ only in the
 * fragment type owner is cast to for its resources, so an owner that does not match variant throws
 * ClassCastException.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.content.DialogInterface
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet

/**
 * variant 0 expects a SourcesManageSheet owner; every other value expects a CreationManageSheet.
 */
class SheetHeightOnShowListener(val owner: BaseBottomSheetDialogFragment, val variant: Int) : DialogInterface.OnShowListener {
	override fun onShow(dialog: DialogInterface) {
		when (variant) {
			0 -> {
				// If the dialog has no design_bottom_sheet view, nothing is changed.
				val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
				bottomSheet?.let {
					val behavior = BottomSheetBehavior.from(it)
					val displayMetrics = (owner as SourcesManageSheet).resources.displayMetrics
					// Converts 70dp to pixels and truncates; with density 3.0 and heightPixels
					// 2400 this gives 210 and a sheet height of 2190.
					val heightPx70dp = (70 * displayMetrics.density).toInt()
					val height = displayMetrics.heightPixels - heightPx70dp
					it.layoutParams.height = height
					behavior.peekHeight = height
					behavior.state = BottomSheetBehavior.STATE_EXPANDED
					behavior.skipCollapsed = true
				}
			}
			else -> {
				val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
				bottomSheet?.let {
					val behavior = BottomSheetBehavior.from(it)
					val displayMetrics = (owner as CreationManageSheet).resources.displayMetrics
					val heightPx70dp = (70 * displayMetrics.density).toInt()
					val height = displayMetrics.heightPixels - heightPx70dp
					it.layoutParams.height = height
					behavior.peekHeight = height
					behavior.state = BottomSheetBehavior.STATE_EXPANDED
					behavior.skipCollapsed = true
				}
			}
		}
	}
}

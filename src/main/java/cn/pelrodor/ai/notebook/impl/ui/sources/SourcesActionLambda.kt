/*
 * Carries two callbacks chosen by variant. One updates the select-all row of the source management
 * sheet from the selected and total counts. The other builds and places the long-press action
 * popup for a file in the spaces list. That path records a tracking event, stores the anchor view
 * in AnchorPopupHelper and blocks touches on the fragment's layout. It then measures the inflated
 * popup to choose its horizontal offset and whether it opens below or above the anchor.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.content.res.Resources
import android.graphics.Rect
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import app.binding2.BaseSpacesFragmentBinding
import app.binding2.FileActionsBinding
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.community.impl.ui.community.ListDismissListener
import cn.pelrodor.ai.content.impl.ContentActionClickListener
import cn.pelrodor.ai.content.impl.MultiActionClickListener
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter

import functions.TwoArgAction
import kotlin.math.roundToInt
import androidx.databinding.DataBindingUtil


/**
 * Dispatches on variant. 0 refreshes the select-all header of SourcesManageSheet, 1 shows the
 * long-press file popup of SpacesFragment; any other value was a kotlinx-coroutines lambda the app
 * never builds. owner and arguments are cast to the types that variant needs, so a mismatch throws
 * ClassCastException.
 */
class SourcesActionLambda(val owner: Any, val variant: Int) : TwoArgAction<Any?, Any?, Any?> {
	override fun invoke(p0: Any?, p1: Any?): Any? {
		when (variant) {
			0 -> {
				val selectedCount = p0 as Int
				val totalCount = p1 as Int
				val sheet = owner as SourcesManageSheet
				sheet.selectAllText.text =
					sheet.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_select_all_format, selectedCount, totalCount)
				// The checked icon comes from the adapter's own state and takes precedence over
				// the counts; otherwise 0 of 5 shows unchecked and 2 of 5 shows partial.
				val isAllSelected = sheet.adapter.isAllSelected()
				val isNoneSelected = selectedCount == 0
				val checkIcon = when {
					isAllSelected -> cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_checked
					isNoneSelected -> cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_unchecked
					else -> cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_partial
				}
				sheet.selectAllCheck.setImageResource(checkIcon)
				sheet.updateDeleteState(selectedCount)
				return Unit
			}
			1 -> {
				val anchorView = p0 as View
				val item = p1 as SpaceFileAdapter.SpaceFileItem
				val fragment = owner as SpacesFragment
				val event = TrackingEvent("content_long_press")
				event.addParam("content_id", item.fileBean?.contentId)
				event.sendControlHit("spaces")
				AnchorPopupHelper.anchorView = anchorView
				(fragment.binding as BaseSpacesFragmentBinding).blockTouchLayout.shouldBlockTouch = true
				val popupWindow = PopupWindow(fragment.context)
				popupWindow.elevation = SpacesFragment.PANEL_DIVIDER.toFloat()
				popupWindow.enterTransition = Fade()
				popupWindow.exitTransition = Fade()
				popupWindow.setBackgroundDrawable(null)
				val layoutInflater = LayoutInflater.from(fragment.context)
				val binding = DataBindingUtil.inflate<FileActionsBinding>(
					layoutInflater,
					cn.pelrodor.ai.spaces.impl.R.layout.spaces_edit_file_popup_layout,
					null,
					false
				)
				val contentView = binding.root
				popupWindow.contentView = contentView
				// ListDismissListener(fragment, 1) runs whenever the popup closes, whether through
				// an action or an outside touch.
				popupWindow.setOnDismissListener(ListDismissListener(fragment, 1))
				val uploadStatus = item.status.value
				val isNotSuccess = uploadStatus != IUploadItem.Status.UPLOAD_SUCCESS
				val agentLayout = binding.multiselectFileContainer
				val deleteLayout = binding.renameFileContainer
				// For an upload that has not succeeded, only deleteFileContainer stays visible;
				// the listeners below are still attached to the hidden containers.
				if (isNotSuccess) {
					deleteLayout.setGone()
					agentLayout.setGone()
					binding.divider1.setGone()
					binding.divider2.setGone()
				}
				deleteLayout.setOnClickListener(ContentActionClickListener(fragment, 2, item, popupWindow))
				agentLayout.setOnClickListener(MultiActionClickListener(fragment, 6, popupWindow))
				val actionListener = ActionClickListener(fragment, 1, item, popupWindow)
				binding.deleteFileContainer.setOnClickListener(actionListener)
				// Because the popup is not focusable but is outside-touchable, a touch outside it
				// dismisses it without the popup taking input focus.
				popupWindow.isFocusable = false
				popupWindow.isOutsideTouchable = true
				binding.executePendingBindings()
				// Bindings are flushed first so the measured size reflects the bound content;
				// measure(0, 0) passes UNSPECIFIED specs and yields the popup's natural size.
				contentView.measure(0, 0)
				val location = IntArray(2)
				anchorView.getLocationOnScreen(location)
				val screenLeft = location[0]
				val screenTop = location[1]
				val scaleX = anchorView.scaleX
				// Anchor bounds are in screen coordinates and include the view's scale; a left of
				// 40 and a width of 200 at scale 1 give a right of 240.
				val anchorRight = (screenLeft + anchorView.width * scaleX).roundToInt()
				val anchorTop = screenTop
				val scaleY = anchorView.scaleY
				val anchorBottom = (anchorView.height * scaleY + screenTop).roundToInt()
				val anchorRect = Rect(screenLeft, anchorTop, anchorRight, anchorBottom)
				// With a 300-pixel popup, an anchor ending at 240 is narrower than the popup, so
				// the popup shifts left by the anchor's left minus PANEL_MARGIN. An anchor from
				// 500 to 700 gives -100, which lines up the popup's right edge with the anchor's.
				val offsetX =
					if (anchorRect.right < popupWindow.contentView.measuredWidth)
						-anchorRect.left + SpacesFragment.PANEL_MARGIN
					else
						-(popupWindow.contentView.measuredWidth - anchorView.width)
				val yOffset = SpacesFragment.PANEL_PADDING
				val popupHeight = contentView.measuredHeight
				// The check uses the whole display's height from system resources, not the
				// window's.
				val isBelowSpace = anchorRect.bottom + popupHeight + yOffset > Resources.getSystem().displayMetrics.heightPixels
				if (isBelowSpace) {
					val xOffsetUp = offsetX
					// Moves the popup from below the anchor to above it with the same gap; anchor
					// height 100, popup 250 and padding 16 give -366.
					val yOffsetUp = -(anchorView.height + popupHeight + yOffset)
					popupWindow.showAsDropDown(anchorView, xOffsetUp, yOffsetUp)
				} else {
					popupWindow.showAsDropDown(anchorView, offsetX, yOffset)
				}
				return Unit
			}
			else -> {
				// The optimizer merged a kotlinx-coroutines internal lambda (SafeCollector's
				// emission-context check) into this class; that code belongs to the library and no
				// app code builds this variant.
				throw IllegalArgumentException("SourcesActionLambda variant " + variant)
			}
		}
	}
}

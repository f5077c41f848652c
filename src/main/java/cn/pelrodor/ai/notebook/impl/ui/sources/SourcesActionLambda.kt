package cn.pelrodor.ai.notebook.impl.ui.sources

import android.content.res.Resources
import android.graphics.Rect
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import app.binding2.BaseSpacesFragmentBinding
import app.binding2.FileActionsBinding
import functions.TwoArgAction
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.community.impl.ui.community.ListDismissListener
import cn.pelrodor.ai.content.impl.ContentActionClickListener
import cn.pelrodor.ai.content.impl.MultiActionClickListener
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import mathutil.MathUtils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

/**
 * Dispatches on variant. 0 refreshes the select-all header of SourcesManageSheet, 1 shows the
 * long-press file popup of SpacesFragment, and any other value checks a SafeCollector's emission
 * context. owner and arguments are cast to the types that variant needs, so a mismatch throws
 * ClassCastException.
 */
class SourcesActionLambda(val owner: Any, val variant: Int) : TwoArgAction<Any?, Any?, Any?> {
	override fun invoke(p0: Any?, p1: Any?): Any? {
		when (variant) {
			0 -> {
				val selectedCount = p0 as Int
				val totalCount = p1 as Int
				val sheet = owner as SourcesManageSheet
				sheet.tvSelectAll.text =
					sheet.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_select_all_format, selectedCount, totalCount)
				val isAllSelected = sheet.adapter.isAllSelected()
				val isNoneSelected = selectedCount == 0
				// All-selected is tested first, so it wins over none-selected. Anything in between
				// shows the partial icon.
				val checkIcon = when {
					isAllSelected -> cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_checked
					isNoneSelected -> cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_unchecked
					else -> cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_partial
				}
				sheet.ivSelectAllCheck.setImageResource(checkIcon)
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
				AnchorPopupHelper.showAnchoredPopup(anchorView)
				(fragment.getBinding() as BaseSpacesFragmentBinding).blockTouchLayout.setShouldBlockTouch(true)
				val popupWindow = PopupWindow(fragment.context)
				popupWindow.elevation = SpacesFragment.PANEL_DIVIDER
				popupWindow.enterTransition = Fade()
				popupWindow.exitTransition = Fade()
				popupWindow.setBackgroundDrawable(null)
				val layoutInflater = LayoutInflater.from(fragment.context)
				val binding = androidx.databinding.n_2.l(
					layoutInflater,
					cn.pelrodor.ai.spaces.impl.R.layout.spaces_edit_file_popup_layout,
					null,
					false,
					null
				) as FileActionsBinding
				val contentView = binding.d_3
				popupWindow.contentView = contentView
				popupWindow.setOnDismissListener(ListDismissListener(fragment, 1))
				val uploadStatus = item.uploadStatus.d()
				val isNotSuccess = uploadStatus != IUploadItem.Status.UPLOAD_SUCCESS
				val agentLayout = binding.agentLayout
				val deleteLayout = binding.deleteLayout
				// Uploads that have not succeeded hide the delete, agent and success-only entries.
				// Their click listeners are still attached below.
				if (isNotSuccess) {
					setGone(deleteLayout)
					setGone(agentLayout)
					setGone(binding.successOnlyView)
					setGone(binding.successOnlyExtraView)
				}
				deleteLayout.setOnClickListener(ContentActionClickListener(fragment, 2, item, popupWindow))
				agentLayout.setOnClickListener(MultiActionClickListener(fragment, 6, popupWindow))
				val actionListener = ActionClickListener(fragment, 1, item, popupWindow)
				binding.actionLayout.setOnClickListener(actionListener)
				// The popup is not focusable, yet it is informed of touches outside its window.
				popupWindow.isFocusable = false
				popupWindow.isOutsideTouchable = true
				binding.i()
				// Zero is an UNSPECIFIED measure spec. It yields the popup's natural size, which
				// the offsets below need before it is shown.
				contentView.measure(0, 0)
				val location = IntArray(2)
				anchorView.getLocationOnScreen(location)
				val screenLeft = location[0]
				val screenTop = location[1]
				val scaleX = anchorView.scaleX
				// Uses the scaled size, so the rect matches what is drawn on screen.
				val anchorRight = MathUtils.roundToInt(screenLeft + anchorView.width * scaleX)
				val anchorTop = screenTop
				val scaleY = anchorView.scaleY
				val anchorBottom = MathUtils.roundToInt(anchorView.height * scaleY + screenTop)
				val anchorRect = Rect(screenLeft, anchorTop, anchorRight, anchorBottom)
				// If the anchor's right edge lies left of the popup width, right-aligning would
				// push the popup off screen, so it starts PANEL_MARGIN from the screen's left
				// edge. Otherwise the right edges align, e.g. a popup of 300 and an anchor of 100
				// give -200.
				val offsetX =
					if (anchorRect.right < popupWindow.contentView.measuredWidth)
						-anchorRect.left + SpacesFragment.PANEL_MARGIN
					else
						-(popupWindow.contentView.measuredWidth - anchorView.width)
				val yOffset = SpacesFragment.PANEL_PADDING
				val popupHeight = contentView.measuredHeight
				// Compared with the full display height, not the window height.
				val isBelowSpace = anchorRect.bottom + popupHeight + yOffset > Resources.getSystem().displayMetrics.heightPixels
				if (isBelowSpace) {
					val xOffsetUp = offsetX
					// Moves the popup from below the anchor to above it, leaving yOffset between
					// the popup's bottom and the anchor's top.
					val yOffsetUp = -(anchorView.height + popupHeight + yOffset)
					popupWindow.showAsDropDown(anchorView, xOffsetUp, yOffsetUp)
				} else {
					popupWindow.showAsDropDown(anchorView, offsetX, yOffset)
				}
				return Unit
			}
			else -> {
				// Counts matching context elements; an emission from a foreign coroutine is rejected.
				var sum = p0 as Int
				val element = p1 as CoroutineContext.Element
				val elementKey = element.key
				val contextElement = (owner as SafeCollector<*>).collectContext[elementKey]
				// Any non-Job element must be the same instance as in collectContext. Otherwise
				// Int.MIN_VALUE keeps the total negative.
				if (elementKey !== Job) {
					return if (element !== contextElement) Int.MIN_VALUE else sum + 1
				}
				val context = contextElement as Job?
				var child: Job? = element as Job
				// Climbs only through ScopeCoroutine parents, so scoped children of the collecting
				// job still match. The walk stops at the first other job or at the root.
				while (child != null) {
					if (child === context) break
					if (child !is ScopeCoroutine<*>) break
					child = child.parent
				}
				if (child !== context) {
					val errorMessage = (
						"Flow invariant is violated:\n" +
							"\t\tEmission from another coroutine is detected.\n" +
							"\t\tChild of " + child + ", expected child of " + context + ".\n" +
							"\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
							"\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
						).toString()
					throw IllegalStateException(errorMessage)
				}
				// A Job is counted only when the collector's context has one.
				return if (context != null) sum + 1 else sum
			}
		}
	}
}

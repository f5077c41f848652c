/*
 * Builds and shows a more-actions popup next to an anchor view for a community report item. The
 * popup layout is inflated through data binding. Its rows are shown or hidden by comparing the
 * item's report owner with the current account's user id, and each row gets a click listener
 * holding the fragment, the popup and the item. The content is measured at its natural size before
 * showing, and that size decides whether the popup lines up with the screen's left edge or the
 * anchor's right edge, and whether it opens below or above the anchor.
 */
package cn.pelrodor.ai.community.impl.ui.community

import app.community.list.CommunityListAdapter
import android.content.res.Resources
import android.graphics.Rect
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.community.impl.R
import app.community.databinding.MoreActionsBaseBinding
import functions.TwoArgAction
import app.registry.ServiceRegistry
import kotlin.math.roundToInt

/**
 * Popup for a list item whose visible rows depend on whether the item's userId equals the account's
 * user id.
 */
class CommunityItemMenuPopup(
    private val fragment: CommunityContainerFragment,
    private val listAdapter: LoadMoreAdapter,
) :
    TwoArgAction<View, CommunityListAdapter.CommunityReportItem, Unit> {
    override fun invoke(anchor: View, ai: CommunityListAdapter.CommunityReportItem) {
        val elevation = CommunityContainerFragment.smallSpacing.toFloat()
        // A null background drawable leaves the layout's own background visible, and the elevation
        // comes from the fragment's small spacing.
        val popup = PopupWindow(fragment.context).apply {
            this.elevation = elevation
            enterTransition = Fade()
            exitTransition = Fade()
            setBackgroundDrawable(null)
        }
        val layoutInflater = LayoutInflater.from(fragment.context)
        val subBindingViewId = R.layout.community_item_popup_layout
        val binding = DataBindingUtil.inflate<MoreActionsBaseBinding>(
            layoutInflater,  //LayoutInflater
            subBindingViewId,  //Layout R.layout.xx
            null,  //ViewGroup
            false, null
        )
        binding.let { pane ->
            popup?.let {
                it.contentView = pane.root
                it.setOnDismissListener(ListDismissListener(fragment, 0))
            }
            popup?.let { aPopup ->
                pane.redrawContainer.setOnClickListener(
                    ContainerLoginClickListener(
                        fragment, aPopup, ai
                    )
                )
            }
            // The account service is looked up on every invoke, so the comparison uses whoever is
            // logged in when the popup opens.
            val userId = ServiceRegistry.firstOf(AccountApi::class.java).getUserId()
            // If report and user id are both null, this compares equal and the own-item rows are
            // shown.
            val bSelf = ai.report?.userId == userId
            val sDivider = pane.shareDivider
            val rDivider = pane.reportDivider
            val lDivider = pane.redrawDivider
            val rLayout = pane.rootLayout
            val sContainer = pane.shareContainer
            val rContainer = pane.reportContainer
            // For the user's own item, the report row is hidden while the share row and the
            // rootLayout row are shown with their dividers, and the redraw divider is hidden. For
            // anyone else's item, only the report row of these three is shown, with just the
            // redraw divider. The redraw row stays visible in both cases.
            if (bSelf == true) {
                rContainer?.visibility = View.GONE
                sContainer?.visibility = View.VISIBLE
                rLayout?.visibility = View.VISIBLE
                lDivider.visibility = View.GONE
                rDivider.visibility = View.VISIBLE
                sDivider.visibility = View.VISIBLE
            } else {
                rContainer?.visibility = View.VISIBLE
                sContainer?.visibility = View.GONE
                rLayout?.visibility = View.GONE
                lDivider.visibility = View.VISIBLE
                rDivider.visibility = View.GONE
                sDivider.visibility = View.GONE
            }
            // Listeners are attached whatever the visibility, so a hidden row simply cannot be
            // tapped. The !! throws if the inflated binding lacks that container.
            popup?.let { aPopup ->
                pane.reportContainer!!.setOnClickListener(ContainerVerifyClickListener(fragment, aPopup, ai))
            }
            popup?.let { aPopup ->
                pane.shareContainer!!.setOnClickListener(ContainerListClickListener(fragment, aPopup, ai, listAdapter))
            }
            popup?.let { aPopup ->
                pane.rootLayout!!.setOnClickListener(ContainerItemClickListener(fragment, aPopup, ai, listAdapter))
            }
            // Because the popup is not focusable, focus stays with the window underneath. Because
            // it is outside-touchable, a touch outside the popup reaches it and dismisses it.
            popup?.let { aPopup -> aPopup.run { isFocusable = false; isOutsideTouchable = true } }
            // Bindings are flushed before measuring so that the measured size reflects the final
            // row visibility.
            pane.executePendingBindings()
            // The popup has not been laid out yet, so UNSPECIFIED specs give its natural width and
            // height for the placement below.
            popup.contentView.let { contentView ->
                contentView.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                // These are the anchor's bounds in screen coordinates, with its width and height
                // multiplied by its scale factors.
                val anchorRect = Rect(
                    /*x=*/  location[0],
                    /*y=*/location[1],
                    /*right=*/(location[0] + anchor.getWidth() * anchor.getScaleX()).roundToInt(),
                    /*bottom=*/(location[1] + anchor.getHeight() * anchor.getScaleY()).roundToInt()
                )
                // showAsDropDown offsets are relative to the anchor's left edge. If the popup is
                // wider than the anchor's right edge is far from the screen's left, it is pinned
                // mediumSpacing in from the screen's left. Otherwise its right edge sits
                // tinySpacing past the anchor's right. For example, with anchor left 40, width 60
                // and popup width 300, right 100 < 300, so offsetX = -40 + mediumSpacing.
                val offsetX = if (anchorRect.right < contentView.getMeasuredWidth()) {
                    -anchorRect.left + CommunityContainerFragment.mediumSpacing
                } else {
                    -(contentView.getMeasuredWidth() - anchor.width - CommunityContainerFragment.tinySpacing)
                }
                val height = pane.root.getMeasuredHeight()
                // If dropping below would pass the screen bottom, the y offset lifts the popup by
                // the anchor height, its own height and negativeOffset, so it opens above the
                // anchor. For example, with anchor bottom 1800 and popup height 300 on a 2000 px
                // screen, 2100 + negativeOffset is compared with 2000.
                if (anchorRect.bottom + height +
                    CommunityContainerFragment.negativeOffset >
                    Resources.getSystem().getDisplayMetrics().heightPixels
                ) {
                    popup?.showAsDropDown(
                        anchor,
                        offsetX,
                        -(anchor.height + height + CommunityContainerFragment.negativeOffset)
                    )
                } else {
                    popup?.showAsDropDown(anchor, offsetX, CommunityContainerFragment.negativeOffset)
                }
            }
        }
    }
}

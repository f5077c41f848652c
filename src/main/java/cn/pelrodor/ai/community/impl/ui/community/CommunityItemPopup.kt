/*
 * Builds and shows an actions popup beside an anchor view for an article item in the category
 * fragment. It uses the same popup layout as the list-item menu, but with a fixed set of rows.
 * After inflation, the share row, the rootLayout row and their dividers are hidden, leaving the
 * redraw and report rows. Each of those is wired to a listener that receives the fragment, the
 * popup and the item. The content is then measured at its natural size, which sets the horizontal
 * offset and decides whether the popup opens below or above the anchor.
 */
package cn.pelrodor.ai.community.impl.ui.community

import app.community.list.CommunityArticleAdapter
import android.content.res.Resources
import android.graphics.Rect
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import cn.pelrodor.ai.community.impl.R
import app.community.databinding.MoreActionsBaseBinding
import functions.TwoArgAction
import kotlin.math.roundToInt

class CommunityItemPopup(private val fragment: CommunityCategoryFragment) :
    TwoArgAction<View, CommunityArticleAdapter.ArticleItem, Unit> {
    override fun invoke(anchor: View, ai: CommunityArticleAdapter.ArticleItem) {
        val elevation = CommunityCategoryFragment.SMALL_GAP.toFloat()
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
                it.setOnDismissListener(CategoryPopupDismissListener(fragment))
            }
            // Row visibility here does not depend on who owns the item, and the redraw divider
            // keeps whatever visibility the layout declares.
            pane.shareContainer?.visibility = View.GONE
            pane.rootLayout?.visibility = View.GONE
            pane.reportDivider?.visibility = View.GONE
            pane.shareDivider?.visibility = View.GONE
            popup?.let { aPopup ->
                pane.redrawContainer.setOnClickListener(
                    CategoryLoginClickListener(
                        fragment, aPopup, ai
                    )
                )
            }
            popup?.let { aPopup ->
                pane.reportContainer!!.setOnClickListener(
                    CategoryPopupClickListener(
                        fragment, aPopup, ai
                    )
                )
            }
            // Focus stays with the window behind, and a touch outside the popup dismisses it.
            popup?.let { aPopup ->
                aPopup.isFocusable = false
                aPopup.isOutsideTouchable = true
            }
            // Pending bindings are executed before measuring, so the size reflects the rows hidden
            // above.
            pane.executePendingBindings()
            // UNSPECIFIED specs yield the natural size needed for placement, since the popup is
            // not laid out yet.
            popup.contentView.let { contentView ->
                contentView.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                val anchorRect = Rect(
                    /*x=*/  location[0],
                    /*y=*/location[1],
                    /*right=*/(location[0] + anchor.getWidth() * anchor.getScaleX()).roundToInt(),
                    /*bottom=*/(location[1] + anchor.getHeight() * anchor.getScaleY()).roundToInt()
                )
                val offsetX: Int
                // When the popup is wider than the distance from the screen's left to the anchor's
                // right edge, it is placed PADDING in from the screen's left. Otherwise its right
                // edge sits MARGIN past the anchor's right, for example offsetX = -(300 - 60 -
                // MARGIN) for a popup 300 wide on an anchor 60 wide.
                if (anchorRect.right < contentView.getMeasuredWidth()) {
                    offsetX = -anchorRect.left + CommunityCategoryFragment.PADDING
                } else {
                    offsetX =
                        -(contentView.getMeasuredWidth() - anchor.width - CommunityCategoryFragment.MARGIN)
                }
                val height = pane.root.getMeasuredHeight()
                // The popup flips above the anchor when the anchor bottom plus the popup height
                // plus NEGATIVE_MARGIN exceeds the screen height in pixels.
                if (anchorRect.bottom + height +
                    CommunityCategoryFragment.NEGATIVE_MARGIN >
                    Resources.getSystem().getDisplayMetrics().heightPixels
                ) {
                    popup?.showAsDropDown(
                        anchor,
                        offsetX,
                        -(anchor.height + height + CommunityCategoryFragment.NEGATIVE_MARGIN)
                    )
                } else {
                    popup?.showAsDropDown(anchor, offsetX, CommunityCategoryFragment.NEGATIVE_MARGIN)
                }
            }
        }
    }
}

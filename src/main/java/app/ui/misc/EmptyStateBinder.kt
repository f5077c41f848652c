/*
 * Binds the empty-state row of a paged list using `code_empty_view`. It runs the base page-state
 * binding first, then applies an optional text and image, and pushes the view down by
 * `containerHeight`. `EmptyStateItem` is the matching list item.
 */
package app.ui.misc

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.list.PageStateBinder
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setPaddingTop
import app.core.AppHolder

class EmptyStateBinder : PageStateBinder(R.layout.code_empty_view) {
    val emptyText: CharSequence? = null
    val emptyImageRes: Int = 0

    // A third of the larger screen side, minus the status bar and 46dp
    val containerHeight = AppUtils.getLargerScreenSide(AppHolder.getInstance() as FlowApplication) / 3 -
        AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication) -
        AndroidUtils.dpIntToPx(46)

    override fun onBindViewHolder(holder: PageStateBinder.ViewHolder, item: PageStateBinder.AdapterConfig) {
        super.onBindViewHolder(holder, item)
        holder.itemView.run {
            emptyText?.let { text -> findViewById<TextView>(R.id.emptySpaceTv).text = text }
            // A zero resource id counts as no image, and a null text leaves the layout's own text.
            emptyImageRes.takeUnless { it == 0 }?.let { imageRes -> findViewById<ImageView>(R.id.emptySpaceIv).setImageResource(imageRes) }

            val containerView = holder.itemView.findViewById<View>(R.id.pageStateViewContainer)
            // For example, a 2400 px larger side gives 800, minus an 80 px status bar, minus 46dp
            // as 138 px at 3× density, which leaves 582 px of top padding.
            setPaddingTop(containerHeight, containerView)
        }
    }

    class EmptyStateItem : PageStateBinder.AdapterConfig() {
        /**
         * The id comes from `hashCode()`, so it follows that method's behaviour for this class.
         */
        override val id: Long
            get() = hashCode().toLong()
    }
}

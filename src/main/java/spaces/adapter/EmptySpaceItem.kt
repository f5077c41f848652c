/*
 * Builds the empty-state view for the spaces list on top of PageStateBinder. On each bind it fills
 * in the optional text and icon, then pushes the page-state container down by an offset that is
 * computed once, when the item is built.
 */
package spaces.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.list.PageStateBinder
import app.core.AppHolder
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.setTopMargin
import cn.pelrodor.ai.spaces.impl.R

class EmptySpaceItem(
    private val iconRes: Int = 0,
    private val emptyText: CharSequence?,
) : PageStateBinder(R.layout.spaces_empty_view) {

    /**
     * A third of the longer screen side, minus the status bar and 46 dp; for example, 2400 px, a
     * 100 px status bar and 46 dp mapped to 138 px give 800 − 100 − 138 = 562 px.
     */
    private val topOffset = AppUtils.getLargerScreenSide(AppHolder.getInstance() as FlowApplication) / 3 - AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication) - AndroidUtils.dpIntToPx(46)

    override fun onBindViewHolder(holder: ViewHolder, item: AdapterConfig) {
        super.onBindViewHolder(holder, item)
        with(holder.itemView) {
            // A null text or a zero icon leaves what the layout already shows.
            emptyText?.let {
                findViewById<TextView>(R.id.emptySpaceTv).text = it
            }
            iconRes.takeIf { it != 0 }?.let {
                findViewById<ImageView>(R.id.emptySpaceIv).setImageResource(it)
            }
            // The `!!` throws if the inflated layout has no view with this container id.
            setTopMargin(topOffset, holder.itemView.findViewById<View>(cn.pelrodor.ai.common.util.R.id.pageStateViewContainer)!!)
        }
    }

    class EmptySpaceId : AdapterConfig() {
        override val id: Long
            get() = hashCode().toLong()
    }
}

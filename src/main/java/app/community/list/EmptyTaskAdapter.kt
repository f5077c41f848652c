/*
 * Renders the empty-state row of a paged list. The binder inflates a fixed layout, optionally
 * replaces its message and icon, and pushes the content block down by a margin that is computed
 * once per binder from the screen size. EmptyTaskItem is an AdapterConfig this binder can render,
 * and the binder accepts any AdapterConfig.
 */
package app.community.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.setTopMargin
import cn.pelrodor.ai.community.impl.R
import app.core.AppHolder
import com.drakeet.multitype.ItemViewBinder
import app.list.PageStateBinder.AdapterConfig
import androidx.recyclerview.widget.RecyclerView

class EmptyTaskAdapter(
    @DrawableRes
    val iconRes: Int,
    text: String?,
) : ItemViewBinder<AdapterConfig, RecyclerView.ViewHolder>() {

    /**
     * Computed once at construction, and the application object must be a FlowApplication or
     * construction throws. Example: a larger side of 2400 px, a status bar of 80 px and 46 dp as
     * 138 px give 800 − 80 − 138 = 582 px.
     */
    private val containerHeight =
        AppUtils.getLargerScreenSide(AppHolder.getInstance() as FlowApplication) / 3 - AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication) - AndroidUtils.dpIntToPx(46)

    private val text: CharSequence? = text

    class EmptyTaskItem : AdapterConfig() {
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: AdapterConfig) {
        // A null text or a zero icon keeps whatever the layout itself declares.
        text?.let { holder.itemView.findViewById<TextView>(R.id.emptyTaskTv).text = it }
        iconRes.takeIf { it != 0 }?.let {
            holder.itemView.findViewById<ImageView>(R.id.emptyTaskIv).setImageResource(it)
        }
        holder.itemView.findViewById<View>(cn.pelrodor.ai.common.util.R.id.pageStateViewContainer)?.let {
            setTopMargin(containerHeight, it)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return EmptyTaskViewHolder(
            inflater.inflate(
                R.layout.community_task_empty_view,
                parent,
                false
            )
        )
    }

    class EmptyTaskViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

/*
 * Renders the empty-result row for search, with its own item type and layout. It optionally
 * replaces the layout's message and icon and pushes the content block down by a margin fixed per
 * binder.
 */
package app.community.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.setTopMargin
import cn.pelrodor.ai.community.impl.R
import app.core.AppHolder
import com.drakeet.multitype.ItemViewBinder

class SearchEmptyAdapter(
    @DrawableRes
    val iconRes: Int,
    text: String?,
) : ItemViewBinder<SearchEmptyAdapter.SearchEmptyItem, SearchEmptyAdapter.SearchEmptyViewHolder>() {

    private val text: CharSequence? = text

    /**
     * Same formula as the task empty row: a third of the larger screen side, minus the status bar
     * and 46 dp. The application object must be a FlowApplication.
     */
    private val containerHeight =
        AppUtils.getLargerScreenSide(AppHolder.getInstance() as FlowApplication) / 3 - AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication) - AndroidUtils.dpIntToPx(46)

    class SearchEmptyItem : Unique {
        // Identity-based, so each new instance gets its own id.
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun onBindViewHolder(holder: SearchEmptyViewHolder, item: SearchEmptyItem) {
        text?.let { holder.itemView.findViewById<TextView>(R.id.emptyTaskTv).text = it }
        // Zero means no icon override, and the layout keeps its own image.
        iconRes.takeIf { it != 0 }?.let {
            holder.itemView.findViewById<ImageView>(R.id.emptyTaskIv).setImageResource(it)
        }
        // Unlike the task empty row, this layout must contain pageStateViewContainer, and a
        // missing view throws NullPointerException here.
        setTopMargin(
            containerHeight,
            holder.itemView.findViewById<View>(cn.pelrodor.ai.common.util.R.id.pageStateViewContainer)!!
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchEmptyViewHolder {
        return SearchEmptyViewHolder(
            inflater.inflate(
                R.layout.community_task_search_empty_view,
                parent,
                false
            )
        )
    }

    class SearchEmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

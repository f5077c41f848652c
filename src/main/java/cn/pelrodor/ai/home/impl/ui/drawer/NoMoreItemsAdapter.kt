/*
 * Binds the footer row at the end of a multitype list. onCreateViewHolder inflates
 * search_history_no_more_items_layout without attaching it to the parent. onBindViewHolder formats
 * the item's count into that layout's tv text through the search_history_no_more_text string.
 */
package cn.pelrodor.ai.home.impl.ui.drawer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

import app.list.NoMoreDataBinder
import com.drakeet.multitype.ItemViewBinder as ItemBinder

class NoMoreItemsAdapter : ItemBinder<NoMoreItemsAdapter.NoMoreItem, NoMoreItemsAdapter.NoMoreViewHolder>() {
    override fun onBindViewHolder(
        holder: NoMoreViewHolder,
        item: NoMoreItem
    ) {
        holder.itemView?.findViewById<TextView>(R.id.tv)
            ?.text =
            AppUtils.getStringFormatted(R.string.search_history_no_more_text, item.count)
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): NoMoreViewHolder {
        return NoMoreViewHolder(layoutInflater.inflate(layoutId, parent, false))
    }

    private val layoutId: Int = R.layout.search_history_no_more_items_layout

    class NoMoreItem : NoMoreDataBinder.NoMoreDataItem() {
        /**
         * Defaults to zero, in which case the footer text is formatted with 0, so set it before
         * the list binds the item.
         */
        var count: Int = 0
        override val id: Long get() = this.hashCode().toLong()
    }

    class NoMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

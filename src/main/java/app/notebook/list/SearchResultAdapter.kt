/*
 * Binds web search results to list rows, each showing a title, an abstract or URL line, an
 * optional logo loaded through Glide, and a checkbox icon. The checked state is not stored in the
 * item: each bind asks selectionChecker about the item's position. Row taps go to an
 * ActionClickListener built from this adapter, the code 2, the item and the row binding.
 */
package app.notebook.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemSearchResultBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SearchItemBean
import cn.pelrodor.ai.notebook.impl.ui.sources.ActionClickListener
import cn.pelrodor.ai.notebook.impl.ui.sources.SelectionToggleAction
import com.bumptech.glide.Glide
import binder.ItemBinder

/**
 * 搜索结果 Adapter
 */
class SearchResultAdapter(
    val selectionChecker: (Int) -> Any?,
    val sourceSelection: (Int) -> Unit
) : ItemBinder() {

    /**
     * 搜索结果项
     */
    class SearchResultItem(
        val bean: SearchItemBean,
        val position: Int
    ) : Unique {
        /**
         * Ids equal the result's position, so an item's identity follows its index in the list.
         */
        override val id: Long
            get() = position.toLong()
    }

    class SearchResultViewHolder(val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.nb_item_search_result, parent, false)
        return SearchResultViewHolder(ItemSearchResultBinding.bind(view))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as SearchResultViewHolder
        val bean = item as SearchResultItem
        val searchItem = bean.bean

        // 设置标题
        vh.binding.titleView.text = searchItem.title

        // 设置描述或 URL
        val displayUrl = if (!searchItem.abstractInfo.isNullOrEmpty()) {
            // The abstract is preferred. The URL is shown only when the abstract is null or empty,
            // and the line is empty when both are missing.
            searchItem.abstractInfo
        } else {
            searchItem.url ?: ""
        }
        vh.binding.urlView.text = displayUrl

        // 设置图标（使用 Glide 加载）
        if (!searchItem.logo.isNullOrEmpty()) {
            Glide.with(vh.binding.thumbnailView)
                .load(searchItem.logo)
                .centerCrop()
                .into(vh.binding.thumbnailView)
        } else {
            // Clearing cancels any load still pending on a reused view, so an earlier row's logo
            // cannot arrive later; the image is then emptied.
            Glide.with(vh.binding.thumbnailView)
                .clear(vh.binding.thumbnailView)
            vh.binding.thumbnailView.setImageDrawable(null)
        }

        // 设置选中状态
        val isSelected = selectionChecker.invoke(bean.position) as Boolean
        // The result of selectionChecker is cast to Boolean, so the lambda must return a Boolean
        // for every position it is asked about.
        val checkIcon = if (isSelected) {
            R.drawable.nb_search_item_checkbox_checked
        } else {
            R.drawable.nb_search_item_checkbox_unchecked
        }
        vh.binding.checkView.setImageResource(checkIcon)
        // 设置点击事件
        vh.binding.rootLayout.setOnClickListener(ActionClickListener(this, 2, bean, vh.binding))
    }
}

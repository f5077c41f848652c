/*
 * Renders the official-recommendation section header by inflating the shared section-header layout
 * and binding an OfficialHeaderItem's title into its text view.
 */
package discover.knowledgesearch

import binder.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.discover.impl.R
import discover.databinding.TextBinding

class OfficialHeaderAdapter : ItemBinder() {

    class OfficialHeaderItem(val title: String) : LoadMoreAdapter.LoadMoreItem {
        override val id: Long
            get() {
            // The id is derived from the title, so two official headers with the same title share
            // an id, while the prefix keeps it apart from mykb_header ids.
            return "official_header_$title".hashCode().toLong()
            }
    }

    class OfficialHeaderViewHolder(val binding: TextBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<TextBinding>(
            inflater,
            R.layout.discover_item_knowledge_search_section_header,
            parent,
            false
        )
        return OfficialHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts assume the item was routed here as an OfficialHeaderItem with this binder's
        // holder; anything else throws ClassCastException.
        val headerHolder = holder as OfficialHeaderViewHolder
        headerHolder.binding.textView.text = (item as OfficialHeaderItem).title
    }
}

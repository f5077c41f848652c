/*
 * Renders the my-knowledge-base section header with the same layout as the official header,
 * binding a MyKbHeaderItem's title into its text view.
 */
package discover.knowledgesearch

import binder.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.discover.impl.R
import discover.databinding.TextBinding

class SectionHeaderAdapter : ItemBinder() {

    class MyKbHeaderItem(val title: String) : Unique {
        override val id: Long
            get() {
            // The id hashes mykb_header_ plus the title, kept apart from official_header_ and card
            // ids by prefix; identical titles give identical ids.
            return "mykb_header_$title".hashCode().toLong()
            }
    }

    class SectionHeaderViewHolder(val binding: TextBinding) :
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
        return SectionHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The casts assume only a MyKbHeaderItem reaches this binder; anything else throws
        // ClassCastException.
        val sectionHolder = holder as SectionHeaderViewHolder
        sectionHolder.binding.textView.text = (item as MyKbHeaderItem).title
    }
}

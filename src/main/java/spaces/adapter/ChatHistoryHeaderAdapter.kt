/*
 * Shows date header rows in a multitype RecyclerView list. onCreateViewHolder inflates a
 * data-binding layout without attaching it to the parent, and the holder sets its lifecycle owner
 * once. onBindViewHolder then hands each ChatHistoryHeaderItem to the binding and flushes it at
 * once, so the layout shows the item's date string.
 */
package spaces.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import app.binding2.ChatHistoryHeaderBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity

class ChatHistoryHeaderAdapter : ItemViewBinder<ChatHistoryHeaderAdapter.ChatHistoryHeaderItem, ChatHistoryHeaderAdapter.ChatHistoryHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatHistoryHeaderViewHolder {
        val binding = ChatHistoryHeaderBinding.inflate(inflater, parent, false)
        return ChatHistoryHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatHistoryHeaderViewHolder, item: ChatHistoryHeaderItem) {
        val binding = (holder as ChatHistoryHeaderViewHolder).binding
        binding.setItem(item as ChatHistoryHeaderItem)
        // Applies the new item now rather than on the next frame, so a recycled row doesn't
        // briefly show the previous date.
        binding.executePendingBindings()
    }

    class ChatHistoryHeaderViewHolder(val binding: ChatHistoryHeaderBinding):
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Set once per holder; with a lifecycle owner the binding can observe LiveData used in
            // the layout.
            binding.lifecycleOwner = itemView.getActivity()
        }
    }

    class ChatHistoryHeaderItem(
        @JvmField
        val date: String
    ): Unique {
        /**
         * Derived from the object's own hashCode, which this class doesn't override, so two
         * headers with the same date still get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }
}

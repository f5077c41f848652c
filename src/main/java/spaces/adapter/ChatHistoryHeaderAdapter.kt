package spaces.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binder.ItemBinder
import app.binding2.ChatHistoryHeaderBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity

class ChatHistoryHeaderAdapter : ItemBinder() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ChatHistoryHeaderBinding.inflate(inflater, parent, false)
        return ChatHistoryHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val binding = (holder as ChatHistoryHeaderViewHolder).binding
        binding.setItem(item as ChatHistoryHeaderItem)
        binding.i()
    }

    class ChatHistoryHeaderViewHolder(val binding: ChatHistoryHeaderBinding):
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The hosting activity found from the item view becomes the lifecycle owner, so
            // LiveData in the layout follows that activity.
            binding.lifecycleOwner = getActivity(itemView)
        }
    }

    class ChatHistoryHeaderItem(
        val date: String
    ): Unique {
        /**
         * The id comes from the default identity hashCode, so two headers with the same date still
         * get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }
}

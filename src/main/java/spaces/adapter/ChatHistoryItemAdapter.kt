package spaces.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binder.ItemBinder
import app.binding2.TextActionBinding
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PanelFunction
import cn.pelrodor.ai.spaces.impl.model.SpaceChatHistoryBean

class ChatHistoryItemAdapter(
    private val accountClickListener: ActionCallback,
    private val attachmentLongClickListener: PanelFunction
): ItemBinder() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = TextActionBinding.inflate(inflater, parent, false)
        return ChatHistoryItemViewHolder(binding, accountClickListener, attachmentLongClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val binding = (holder as ChatHistoryItemViewHolder).binding
        binding.setFirstItem(item as ChatHistoryItem2)
        binding.i()
    }

    class ChatHistoryItemViewHolder(
        val binding: TextActionBinding,
        val onClickListener: ActionCallback,
        val onLongClickListener: PanelFunction
    ): RecyclerView.ViewHolder(binding.root) {
        init {
            // The holder is the second binding variable, which gives the layout both the click and
            // the long-click listener.
            binding.setSecondItem(this)
            binding.lifecycleOwner = getActivity(itemView)
        }
    }

    class ChatHistoryItem2(
        val chatHistoryBean: SpaceChatHistoryBean
    ): Unique {
        /**
         * Read once at construction, so later changes to the bean's fields do not show here.
         */
        val title = chatHistoryBean.title
        val sessionId = chatHistoryBean.sessionId

        /**
         * The id is identity-based, so two items wrapping the same bean still get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }

}

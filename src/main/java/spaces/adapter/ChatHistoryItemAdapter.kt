/*
 * Shows chat history rows in a multitype list. The adapter passes its two callbacks into every
 * view holder it creates, and each holder hands itself to the binding as the listener, so the
 * layout reaches the callbacks through the holder. onBindViewHolder swaps in a ChatHistoryItem2
 * and flushes the binding, while the holder keeps its callbacks across reuse.
 */
package spaces.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import app.binding2.TextActionBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.spaces.impl.model.SpaceChatHistoryBean

class ChatHistoryItemAdapter(
    private val accountClickListener: (Any?) -> Any?,
    private val attachmentLongClickListener: (Any?, Any?) -> Any?
): ItemViewBinder<ChatHistoryItemAdapter.ChatHistoryItem2, ChatHistoryItemAdapter.ChatHistoryItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatHistoryItemViewHolder {
        val binding = TextActionBinding.inflate(inflater, parent, false)
        // accountClickListener becomes the holder's clickListener, and attachmentLongClickListener
        // becomes its longClickListener.
        return ChatHistoryItemViewHolder(binding, accountClickListener, attachmentLongClickListener)
    }

    override fun onBindViewHolder(holder: ChatHistoryItemViewHolder, item: ChatHistoryItem2) {
        val binding = (holder as ChatHistoryItemViewHolder).binding
        binding.setItem(item as ChatHistoryItem2)
        binding.executePendingBindings()
    }

    /**
     * Both callbacks are public vals, so they can be reached from the holder object that is passed
     * to setListener.
     */
    class ChatHistoryItemViewHolder(
        val binding: TextActionBinding,
        val clickListener: (Any?) -> Any?,
        val longClickListener: (Any?, Any?) -> Any?
    ): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setListener(this)
            binding.lifecycleOwner = itemView.getActivity()
        }
    }

    class ChatHistoryItem2(
        val chatHistoryBean: SpaceChatHistoryBean
    ): Unique {
        /**
         * title and sessionId are copied from the bean once, when the item is built, so a later
         * change to the bean's fields is not seen here.
         */
        val title = chatHistoryBean.title
        val sessionId = chatHistoryBean.sessionId

        override val id: Long
            get() = hashCode().toLong()
    }

}

/*
 * Binds recommended research questions to rows inflated through ItemActionBindingBase. Each holder
 * registers itself as handler B and the activity as lifecycle owner once, at creation. Each bind
 * only swaps in the question item as handler A and executes pending bindings. The adapter passes
 * its click listener unchanged to every holder.
 */
package app.ui.misc

import binder.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemActionBindingBase
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.config.api.model.RecQuestionBean
import cn.pelrodor.ai.home.impl.R

class ResearchQuestionAdapter(val clickListener: (Any?) -> Any?) : ItemBinder() {

    /**
     * Copies the display text and query out of the bean; the id is the hash of this wrapper
     * object, not of the question.
     */
    class QuestionItem(item: RecQuestionBean) : Unique {
        val displayText = item.displayText
        val query = item.query
        override val id: Long
            get() = hashCode().toLong()
    }

    class QuestionViewHolder(val binding: ItemActionBindingBase, val onClick: (Any?) -> Any?) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.setHandlerB(this)
            binding.lifecycleOwner = itemView.activity
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as QuestionViewHolder
        item as QuestionItem
        holder.binding.apply {
            setHandlerA(item)
            executePendingBindings()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return QuestionViewHolder(
            ItemActionBindingBase.inflate(inflater, parent, false), clickListener
        )
    }
}

package binder

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cards.CreationCard
import cn.pelrodor.ai.knowledgebase.impl.R
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter

/**
 * The knowledge-base tab's horizontal row of recent creations (layout kb_item_recent_task):
 * initialize() registers the card binder; while enabled, a click hands the creation to
 * itemCallback.
 */
class KnowledgeBaseAdapter : MultiTypeAdapter() {

    var enabled = false

    var itemCallback: ((CreationCard.Item) -> Unit)? = null

    /** Set once the row holds loaded items (not only what was there before the first load). */
    var loaded = false

    /** Redraws every row. */
    fun refresh() = notifyDataSetChanged()

    fun initialize() {
        register(CreationCard.Item::class.java, CreationItemBinder(this))
    }

    class CreationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeIcon: ImageView = view.findViewById(R.id.ivTypeIcon)
        val title: TextView = view.findViewById(R.id.tvTitle)
        val meta: TextView = view.findViewById(R.id.tvMeta)
        val status: TextView = view.findViewById(R.id.tvStatus)
    }

    class CreationItemBinder(private val owner: KnowledgeBaseAdapter) :
        ItemViewBinder<CreationCard.Item, CreationHolder>() {

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CreationHolder {
            return CreationHolder(inflater.inflate(R.layout.kb_item_recent_task, parent, false))
        }

        override fun onBindViewHolder(holder: CreationHolder, item: CreationCard.Item) {
            holder.typeIcon.setImageResource(item.typeIcon)
            holder.typeIcon.imageTintList = ColorStateList.valueOf(item.typeColor)
            holder.title.text = item.title
            holder.meta.text = listOf(item.notebookName, item.timeLabel).filter { it.isNotEmpty() }.joinToString(" · ")
            holder.status.text = item.status
            holder.itemView.setOnClickListener {
                if (owner.enabled) owner.itemCallback?.invoke(item)
            }
        }
    }
}

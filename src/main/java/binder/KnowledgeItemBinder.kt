/*
 * Turns a KnowledgeBaseCard.Item into a card row for a MultiType list. onCreateViewHolder inflates
 * the layout, and Holder looks up its views once. onBindViewHolder then refills those views on
 * every bind and sets a fresh click listener that captures that item.
 */
package binder

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import cards.KnowledgeBaseCard
import cn.pelrodor.ai.knowledgebase.impl.R
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder

/**
 * Draws a knowledge-base card (layout kb_item_notebook_card): the card colour, the cover picture
 * (or the illustration when there is none), the name and the number of sources. A click hands the
 * item and its adapter position to onClick.
 */
class KnowledgeItemBinder(
    private val onClick: ((KnowledgeBaseCard.Item, Int) -> Unit)? = null
) : ItemViewBinder<KnowledgeBaseCard.Item, KnowledgeItemBinder.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null when the layout's root is not a CardView; the background colour is then skipped on
         * bind.
         */
        val card: CardView? = view as? CardView
        val illo: ImageView = view.findViewById(R.id.ivIllo)
        val title: TextView = view.findViewById(R.id.tvTitle)
        val subtitle: TextView = view.findViewById(R.id.tvSubtitle)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.kb_item_notebook_card, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, item: KnowledgeBaseCard.Item) {
        holder.card?.setCardBackgroundColor(ColorStateList.valueOf(item.bgColor))
        holder.title.text = item.kbName
        holder.subtitle.text = holder.itemView.context.getString(R.string.kb_source_count, item.sourceCount)
        // The picture is chosen in order: a non-empty coverUrl is loaded by Glide, else a non-zero
        // coverIcon resource, else the image is cleared so a recycled holder shows no earlier
        // card's picture.
        if (!item.coverUrl.isNullOrEmpty()) {
            Glide.with(holder.itemView.context).load(item.coverUrl).into(holder.illo)
        } else if (item.coverIcon != 0) {
            holder.illo.setImageResource(item.coverIcon)
        } else {
            holder.illo.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is read at click time, so it follows moves made since
            // binding; it can be RecyclerView.NO_POSITION (-1) once the holder is removed.
            onClick?.invoke(item, holder.bindingAdapterPosition)
        }
    }
}

/*
 * Renders a row of tag chips in which a chosen chip gets a tinted background and white text.
 * Tapping a chip makes it the only chosen one, rebinds every chip and passes its tag text to the
 * dispatcher. The text colours of the first inflated chip are saved so that an unchosen chip can
 * be reset after its recycled view was shown as chosen.
 */
package cn.pelrodor.ai.share.impl.ability

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getDrawableById
import cn.pelrodor.ai.share.api.ability.HotTagModel

class HotTagAdapter(bg: String, callback: CallbackDispatcher2?): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    /**
     * A colour string for Color.parseColor, such as "#FF5500". Inside the run block below, a plain
     * background means the TextView's drawable, hence the qualified reference.
     */
    private val background = bg
    private val onTagClick = callback
    /**
     * Captured once, from the first holder created. It stays null if that holder had no tv_tag
     * view, and unchosen chips then keep whatever text colour they last had.
     */
    private var defaultTextColors: ColorStateList? = null
    val items = ArrayList<HotTagModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TagViewHolder

        if (items.isEmpty()) {
            return
        }

        val item = items[position]
        if (viewHolder != null) {
            viewHolder.tagText?.run {
                text = item.tag
                // The drawable is picked again on every bind, so a recycled chip drops the look of
                // its previous state.
                background = if (item.isChosen) getDrawableById(R.drawable.bg_hot_tag_checked_item)
                else getDrawableById(R.drawable.bg_hot_tag_unchecked_item)
                if (item.isChosen) {
                    // Tint the chosen tag with the adapter's colour; an unparsable colour keeps the default.
                    try {
                        // Reads back the drawable just assigned. Only a GradientDrawable is
                        // recoloured; any other type keeps its resource colour.
                        val backgroundDrawable = background
                        if (backgroundDrawable is GradientDrawable) {
                            backgroundDrawable.setColor(Color.parseColor(this@HotTagAdapter.background))
                        }
                    } catch (e: Exception) {
                    }
                    setTextColor(Color.WHITE)
                } else {
                    defaultTextColors?.let { setTextColor(it) }
                }
            }
            viewHolder.itemView.setOnClickListener {
                // One tag per row is chosen: the tapped one.
                items.forEachIndexed { index, tag -> tag.isChosen = index == position }
                // A full refresh is needed because the previously chosen chip, at any position,
                // must be redrawn unchosen.
                notifyDataSetChanged()
                // position is the value captured at bind time. The listener is replaced on each
                // bind, so it stays in step after the refresh.
                onTagClick?.invoke(items[position].tag)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(cn.pelrodor.ai.share.impl.R.layout.item_hot_tag, parent, false)
        val holder = TagViewHolder(view)
        if (defaultTextColors == null) {
            defaultTextColors = holder.tagText?.textColors
        }
        return holder
    }
}

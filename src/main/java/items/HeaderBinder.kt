/*
 * Binds one clickable header row in a MultiType list. The item holds no data, so binding only sets
 * a click listener that passes the bound item to onClick.
 */
package items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.discover.impl.R
import com.drakeet.multitype.ItemViewBinder

/**
 * The discover page's header row (layout discover_item_header), two columns wide; a click runs
 * onClick.
 */
class HeaderBinder(private val onClick: (HeaderItem) -> Unit) :
    ItemViewBinder<HeaderBinder.HeaderItem, HeaderBinder.Holder>() {

    class HeaderItem : Unique {
        /**
         * Every HeaderItem has the same id, taken from the class's hash code, so any two instances
         * count as the same row.
         */
        override val id: Long
            get() = HeaderItem::class.java.hashCode().toLong()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.discover_item_header, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, item: HeaderItem) {
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/*
 * Renders quick-tool entries, each an icon and a title, in a multi-type RecyclerView list and
 * forwards taps to an optional callback. The binder inflates one layout per holder and passes
 * onClick on to it. The holder's data binding holds the item and calls back into onItemClick.
 * Other binders reuse these types with their own Item subclasses.
 */
package cn.pelrodor.ai.home.impl.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.QuickToolsItemBaseBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.home.impl.R
import com.drakeet.multitype.ItemViewBinder

open class QuickToolsItemBinder(
    open val onClick: ((QuickToolsItemBinder.Item) -> Unit)? = null,
) : ItemViewBinder<QuickToolsItemBinder.Item, QuickToolsItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.quick_tools_item_layout, parent, false)
        return ViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        holder.bind(item)
    }

    open class Item(
        open val iconResId: Int,
        open val title: String,
    ) : Unique {
        /**
         * Item does not override hashCode, so the id follows object identity. Two Items with an
         * equal icon and title still get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }

    open class ViewHolder(
        view: View,
        val onClick: ((Item) -> Unit)? = null,
    ) : RecyclerView.ViewHolder(view) {
        private val binding: QuickToolsItemBaseBinding = QuickToolsItemBaseBinding.bind(view)

        init {
            binding.setViewHolder(this)
            binding.lifecycleOwner = view.getActivity()
        }

        fun bind(item: Item) {
            binding.setItem(item)
            binding.executePendingBindings()
            binding.iconView.setImageResource(item.iconResId)
        }

        /**
         * Does nothing when no callback was given.
         */
        fun onItemClick(item: Item) {
            onClick?.invoke(item)
        }
    }
}

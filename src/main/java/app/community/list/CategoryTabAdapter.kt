/*
 * Binds one category tab. Every holder receives the adapter's click listener and sets itself as
 * the layout's presenter, so clicks in the layout can reach that listener. The bound item supplies
 * the display name and the icon resource.
 */
package app.community.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.community.databinding.TabItemBindingBase
import binder.ItemBinder
import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.CommunityCategoryTab

class CategoryTabAdapter(private val tabClickListener: ProfileFunction) : ItemBinder() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as CategoryTabViewHolder
        item as CategoryTabItem
        holder.binding.run {
            setItem(item)
            executePendingBindings()
            // The icon is set in code from the tab's resource id after the binding runs.
            icon.setImageResource(item.tab.iconResId)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.community_category_tab_item, parent, false)
        // All holders share the single listener passed to the adapter.
        return CategoryTabViewHolder(view, tabClickListener)
    }

    class CategoryTabViewHolder(
        view: View,
        val listener: ProfileFunction?
    ) : RecyclerView.ViewHolder(view) {
        val binding = TabItemBindingBase.bind(view).apply {
            setPresenter(this@CategoryTabViewHolder)
            lifecycleOwner = view.getActivity()
        }
    }

    class CategoryTabItem(val tab: CommunityCategoryTab) : Unique {

        /**
         * The id is identity-based because hashCode isn't overridden, so rebuilt items get new
         * ids.
         */
        override val id: Long get() = hashCode().toLong()

        /**
         * Copied once when the item is created.
         */
        val displayName: String = tab.displayName
    }
}

package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrodor.ai.common.ui.Unique

/**
 * A ViewPager2 fragment adapter over a list that can be replaced (submit). Pages are keyed by the
 * item's id when the item is Unique, otherwise by its position, so ViewPager2 names each page
 * fragment "f" + getItemId(position).
 */
abstract class ListPagerAdapter<T>(fragment: Fragment, items: List<T>) : FragmentStateAdapter(fragment) {

    val items = ArrayList<T>(items)

    /**
     * Replaces the items and redraws the pager; onCommitted runs once the new list is in place.
     */
    fun submit(newItems: List<T>, onCommitted: (() -> Unit)? = null) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
        onCommitted?.invoke()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return (items.getOrNull(position) as? Unique)?.id ?: position.toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return items.indices.any { getItemId(it) == itemId }
    }
}

package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrodor.ai.common.ui.Unique

/**
 * A ViewPager2 fragment adapter over a list of Unique items. Each page's item id is the item's
 * id, so ViewPager2 tags a page fragment "f" + id and keeps it while the same item stays in the
 * list. update and submit redraw every page.
 */
abstract class ListPagerAdapter<T : Unique>(fragment: Fragment?, items: ArrayList<T>?) :
    FragmentStateAdapter(fragment!!) {

    val items: ArrayList<T> = items ?: ArrayList()

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    override fun containsItem(itemId: Long): Boolean = items.any { it.id == itemId }

    fun update() {
        notifyDataSetChanged()
    }

    /**
     * Replaces the items; onDone runs once the pages are redrawn.
     */
    fun submit(list: List<T>, onDone: (() -> Unit)? = null) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
        onDone?.invoke()
    }
}

/*
 * Makes a `MultiTypeAdapter` repeat for a looping carousel. Three extra positions follow the real
 * items, and every position is mapped back with `position % count` for binding, view type and item
 * id. View holder creation goes straight to the wrapped adapter. When the wrapped adapter is
 * empty, the wrapper reports no items and binds nothing.
 */
package cn.pelrodor.ai.community.impl.ui.community

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter

/**
 * 无限循环轮播适配器
 */
class InfiniteLoopAdapter(
    private val originalAdapter: MultiTypeAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return originalAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val count = originalAdapter.itemCount
        // Guards the modulo below against division by zero.
        if (count == 0) return
        
        // 将position映射到原始数据列表的索引
        val originalPosition = position % count
        
        // 使用原始适配器的绑定方法
        originalAdapter.onBindViewHolder(holder, originalPosition, emptyList())
    }

    override fun getItemCount(): Int {
        // 在原始数据数量基础上多出3项，用于循环展示
        val count = originalAdapter.itemCount
        // Example: 5 real items give 8 positions, and positions 5, 6 and 7 show items 0, 1 and 2
        // again.
        return if (count > 0) count + 3 else 0
    }

    override fun getItemId(position: Int): Long {
        val count = originalAdapter.itemCount
        // With no real items, any position has no stable id.
        if (count == 0) return RecyclerView.NO_ID
        
        val originalPosition = position % count
        return originalAdapter.getItemId(originalPosition)
    }

    /**
     * Called after the original items changed: the loop restarts from the first item.
     */
    fun resetPosition() {
        // Only signals a full data change. No scroll position is moved here.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val count = originalAdapter.itemCount
        // An empty wrapped adapter returns view type 0 instead of computing a modulo.
        if (count == 0) return 0
        
        val originalPosition = position % count
        return originalAdapter.getItemViewType(originalPosition)
    }

}

package cn.pelrodor.ai.common.ui.list

import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import com.drakeet.multitype.MultiTypeAdapter

class LoadMoreAdapter(private val onLoadMore: (() -> Unit)?) : MultiTypeAdapter() {

    interface LoadMoreItem : Unique

    private val threshold = -2

    private var _items: List<Any> = ArrayList()

    /**
     * The list model's callback, when built with one (ListViewModel): reaching the end of the list
     * reports a visible load-more.
     */
    var loadMoreCallback: LoadMoreCallback? = null
        private set

    constructor(callback: LoadMoreCallback) : this({ callback.onLoadMoreVisible(ListViewModel.LoadStatus.LOAD_MORE) }) {
        loadMoreCallback = callback
    }

    /** Starts the adapter with an empty list; the list model fills it through submitList. */
    fun init() {
        _items = ArrayList()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // 到达倒数第二个位置触发
        if (position >= (_items.size + threshold)) {
            onLoadMore?.invoke()
        }
    }

    override var items: List<Any>
        get() = _items
        set(value) {
            // Copy so later changes to the caller's list do not affect the adapter, and clearItems
            // can clear it.
            _items = ArrayList(ArrayList(value))
        }

    fun clearItems() {
        (_items as? MutableList<Any>)?.clear()
        notifyDataSetChanged()
    }
}

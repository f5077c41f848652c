/*
 * Renders a "load more" row in a MultiType list. onCreateViewHolder inflates the row and gives
 * each holder the binder's listener. onBindViewHolder then stores the bound item on the holder and
 * hands it to the binding as its action listener. Each item carries a loading flag as LiveData,
 * and the binding uses the hosting activity as its lifecycle owner.
 */
package spaces.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import app.binding2.ActionItemBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.file.SpacesSelectorLoadMoreBean

class LoadMoreAdapter(
    private val listener: (Any?) -> Any?
): ItemViewBinder<LoadMoreAdapter.LoadMoreItem, LoadMoreAdapter.LoadMoreViewHolder>() {

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): LoadMoreViewHolder {
        val view =
            layoutInflater.inflate(R.layout.spaces_selector_load_file_item, viewGroup, false)
        return LoadMoreViewHolder(listener, view)
    }

    override fun onBindViewHolder(viewHolder: LoadMoreViewHolder, item: LoadMoreItem) {
        viewHolder as LoadMoreViewHolder
        val loadMoreItem = item as LoadMoreItem
        // Holders are recycled across positions, so the stored item is replaced on every bind.
        viewHolder.item = loadMoreItem
        viewHolder.binding.setActionListener(loadMoreItem)
    }

    class LoadMoreViewHolder(
        @JvmField
        val loadMoreListener: (Any?) -> Any?,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        @JvmField
        var item: LoadMoreItem? = null

        // The binding reports to this holder and follows the lifecycle of the view's owner.
        val binding: ActionItemBinding = ActionItemBinding.bind(itemView).apply {
            setCancelListener(this@LoadMoreViewHolder)
            lifecycleOwner = this@LoadMoreViewHolder.itemView.getActivity()
        }
    }


    class LoadMoreItem(
        val model: SpacesSelectorLoadMoreBean
    ) : Unique {

        /**
         * The class is not a data class and does not override hashCode, so the id is
         * identity-based: two items that wrap the same model get different ids.
         */
        override val id: Long get() = hashCode().toLong()

        @JvmField
        val loading = MutableLiveData(false)
    }
}

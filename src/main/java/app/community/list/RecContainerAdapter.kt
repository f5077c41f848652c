/*
 * Binds a row that holds a horizontal carousel of recommendation cards. Each holder lazily builds
 * its inner adapter, spacing decoration and InfiniteLoopAdapter wrapper, so the first bind creates
 * them and later binds of a recycled holder reuse them. On every bind the inner list gets the
 * item's cards, the loop position is reset and the carousel goes back to its first card.
 */
package app.community.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.CommunityRecContainerBean
import cn.pelrodor.ai.community.impl.ui.community.CarouselSnapHelper
import cn.pelrodor.ai.community.impl.ui.community.InfiniteLoopAdapter
import com.drakeet.multitype.MultiTypeAdapter
import startup.InitAction
import app.community.databinding.CommunityListBindingBase
import app.discover.ItemSpacingDecoration
import app.supplier.LazySupplier
import com.drakeet.multitype.ItemViewBinder

class RecContainerAdapter : ItemViewBinder<RecContainerAdapter.RecContainerItem, RecContainerAdapter.RecContainerViewHolder>() {

    class RecContainerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemDecorationLazy = lazy {
            LazySupplier(20).invoke() as ItemSpacingDecoration
        }
        /**
         * Forcing this also installs the adapter on the inner RecyclerView. binding is already set
         * by then, because the lazy runs only after construction.
         */
        val adapterLazy = lazy {
            (InitAction(this, 4).invoke() as MultiTypeAdapter).also {
                binding.recyclerView.adapter = it
            }
        }
        /**
         * Reading this forces adapterLazy, so it also installs the inner adapter.
         */
        val viewModelLazy = lazy {
            InfiniteLoopAdapter(adapterLazy.value)
        }
        val binding = CommunityListBindingBase.bind(view).also {
            it.setViewState(this)
            it.lifecycleOwner = view.getActivity()
        }
    }

    class RecContainerItem(recsBean: CommunityRecContainerBean) : Unique {
        override val id: Long
            get() = this.hashCode().toLong()

        /**
         * Card models are built once, when the container item is created, not on each bind.
         */
        val items = recsBean.recItems.map {
            RecItemAdapter.RecItem(it)
        }
    }

    override fun onBindViewHolder(holder: RecContainerViewHolder, item: RecContainerItem) {
        holder.binding.executePendingBindings()
        holder.binding.recyclerView.also {
            // snap helper and decoration are attached only on the first bind
            if (it.onFlingListener == null) {
                CarouselSnapHelper().attachToRecyclerView(it)
                // Decorations stack, so adding this on every rebind would multiply the spacing.
                it.addItemDecoration(holder.itemDecorationLazy.value)
            }
        }
        holder.adapterLazy.value.items = item.items
        holder.viewModelLazy.value.resetPosition()
        if (holder.adapterLazy.value.itemCount > 0) {
            holder.binding.recyclerView.scrollToPosition(0)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecContainerViewHolder {
        return RecContainerViewHolder(
            inflater.inflate(R.layout.community_rec_container_layout, parent, false)
        )
    }
}

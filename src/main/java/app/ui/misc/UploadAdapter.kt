/*
 * Binds UploadItem rows into TextItemBinding views for a list driven by ItemBinder. Each holder
 * registers itself as the binding's delegate and keeps the ValueMapper given to the adapter.
 */
package app.ui.misc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.zenrovan.ValueMapper
import binder.ItemBinder
import app.binding.TextItemBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.activity

class UploadAdapter(val clickListener: ValueMapper) : ItemBinder() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return UploadViewHolder(TextItemBinding.inflate(inflater, parent, false), clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Items of any other type throw ClassCastException here.
        val itemData = item as UploadItem
        with(holder as UploadViewHolder) {
            binding.setViewModel(itemData)
            // Applies bindings now, so a recycled row doesn't show its old text for a frame.
            binding.executePendingBindings()
        }
    }

    class UploadItem(val displayText: String) : Unique {
        override val id: Long
            get() = hashCode().toLong()
    }

    class UploadViewHolder(val binding: TextItemBinding, val onClick: ValueMapper) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setDelegate(this)
            binding.lifecycleOwner = itemView.activity
        }
    }
}

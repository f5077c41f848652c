/*
 * Supplies list rows for attachment types. Each AttachmentTypeItem wraps one AttachmentType, and
 * each view holder is built from SelectionItemBinding. Binding a row fills its title and icon from
 * the type's resource ids. The holder keeps the adapter's AddAttachmentClick listener and
 * registers itself as the layout's click listener.
 */
package app.attachment.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.ItemBinder
import app.binding.SelectionItemBinding
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AddAttachmentClick

class AttachmentTypeAdapter(private val listener: AddAttachmentClick) : ItemBinder() {

    class AttachmentTypeItem(val attachmentType: AttachmentType) : Unique {
        /**
         * The class does not override hashCode, so this id is the identity hash: two items
         * wrapping the same type get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        AttachmentTypeViewHolder(
            SelectionItemBinding.inflate(inflater, parent, false),
            listener
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as AttachmentTypeViewHolder
        // Both casts throw ClassCastException if another holder or item type is routed to this
        // binder.
        val dt = item as AttachmentTypeItem
        val binding = vh.binding
        binding.setItemHandler(dt)
        val attachmentType = dt.attachmentType
        binding.titleView.text = AppUtils.getStringFormatted(attachmentType.nameResId)
        binding.iconView.setImageDrawable(AppUtils.getDrawableById(attachmentType.iconResId))
        // Applies the binding changes now instead of on the next frame, so a recycled row is drawn
        // with the new item's data.
        binding.executePendingBindings()
    }

    class AttachmentTypeViewHolder(
        val binding: SelectionItemBinding,
        val clickListener : AddAttachmentClick
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.lifecycleOwner = itemView.activity
            binding.setClickListener(this)
        }
    }
}

/*
 * Shows selectable file rows. Each view holder keeps the adapter's item-click and select
 * callbacks, plus the item it currently shows, and its binding gets both the item and the holder.
 * onBindViewHolder refreshes the bound item, the holder's item reference and the file-type icon.
 * The icon is set directly on the ImageView rather than through the binding.
 */
package spaces.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import app.binding2.FileItemBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean

class FileSelectorAdapter(
    private val itemClickListener: (Any?) -> Any?,
    private val fileSelectListener: (Any?) -> Any?
): ItemViewBinder<FileSelectorAdapter.FileSelectorItem, FileSelectorAdapter.FileSelectorViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FileSelectorViewHolder {
        val view = inflater.inflate(
            R.layout.spaces_selector_file_item,
            parent,
            false
        )
        return FileSelectorViewHolder(itemClickListener, fileSelectListener, view)
    }

    override fun onBindViewHolder(holder: FileSelectorViewHolder, item: FileSelectorItem) {
        val holder = holder as FileSelectorViewHolder
        val item = item as FileSelectorItem
        holder.binding.setFirstItem(item)
        // Holders are reused, so this reference is replaced on every bind to track whichever item
        // the holder shows now.
        holder.item = item
        holder.binding.fileTypeView.setImageResource(item.fileType.smallIconResId)
    }

    class FileSelectorViewHolder(
        @JvmField
        val itemClickListener: (Any?) -> Any?,
        @JvmField
        val fileSelectListener: (Any?) -> Any?,
        view: View
    ): RecyclerView.ViewHolder(view) {
        /**
         * Done once per holder: the holder itself goes to the binding as its second variable,
         * while the first is replaced on each bind.
         */
        val binding: FileItemBinding = FileItemBinding.bind(view).apply {
            setSecondItem(this@FileSelectorViewHolder)
            lifecycleOwner = itemView.getActivity()
        }

        @JvmField
        var item: FileSelectorItem? = null
    }

    class FileSelectorItem(
        val fileBean: SpaceFileBean
    ): Unique, CheckableItem {
        @JvmField
        val fileName = fileBean.fileName
        /**
         * The extension is lowercased first, so "PDF" and "pdf" reach fromExtension as the same
         * string.
         */
        val fileType = SpaceFileType.fromExtension(fileBean.extra.fileType.lowercase())

        /**
         * Starts unchecked and lives on the item, not the holder, so rebinding a recycled row
         * never resets it.
         */
        override val checkedState = MutableLiveData(false)
        override val id: Long
            get() = hashCode().toLong()
    }
}

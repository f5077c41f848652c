package spaces.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binder.ItemBinder
import app.binding2.FileItemBinding
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorDialogCallback

class FileSelectorAdapter(
    private val itemClickListener: SpacesSelectorDialogCallback,
    private val fileSelectListener: CallbackDispatcher
): ItemBinder() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(
            R.layout.spaces_selector_file_item,
            parent,
            false
        )
        return FileSelectorViewHolder(itemClickListener, fileSelectListener, view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, item: Any) {
        val holder = holder as FileSelectorViewHolder
        val item = item as FileSelectorItem
        holder.binding.setFirstItem(item)
        // The bound item is stored on the holder and replaced on every rebind, so it matches the
        // row shown.
        holder.item = item
        // The icon is set on every bind because recycled views keep the previous row's image.
        holder.binding.iconView.setImageResource(item.fileType.smallIconResId)
    }

    class FileSelectorViewHolder(
        val onItemClick: SpacesSelectorDialogCallback,
        val onFileSelectClick: CallbackDispatcher,
        view: View
    ): RecyclerView.ViewHolder(view) {
        /**
         * Binds to the view already inflated with the selector file layout instead of inflating a
         * second one.
         */
        val binding: FileItemBinding = FileItemBinding.bind(view).apply {
            setSecondItem(this@FileSelectorViewHolder)
            lifecycleOwner = getActivity(itemView)
        }

        /**
         * Null until the first bind.
         */
        var item: FileSelectorItem? = null
    }

    class FileSelectorItem(
        val fileBean: SpaceFileBean
    ): Unique, CheckableItem {
        val fileName = fileBean.fileName
        /**
         * The type name is lowercased before lookup, so "PDF" and "pdf" resolve to the same
         * SpaceFileType.
         */
        val fileType = SpaceFileType.fromString(fileBean.extra.fileType.lowercase())

        override val checkedState = MutableLiveData(false)
        override val id: Long
            get() = hashCode().toLong()
    }
}

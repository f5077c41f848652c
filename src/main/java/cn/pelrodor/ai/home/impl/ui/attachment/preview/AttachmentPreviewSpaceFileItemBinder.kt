/*
 * Binds space file attachments into the preview list of a multitype adapter. Each Item wraps a
 * SpaceFileAttachment and exposes LiveData for its name, size, progress and upload status. The
 * view holder gives itself and the remove callback to the data binding. onBindViewHolder sets the
 * file icon and starts or stops the loading animation.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getTopInset
import cn.pelrodor.ai.common.util.hide
import cn.pelrodor.ai.common.util.show
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import com.drakeet.multitype.ItemViewBinder
import databinding.AttachmentPreviewSpaceFileItemBinding
import formatting.FileSizeFormatter

/**
 * 预览列表中的空间文件项。
 */
internal class AttachmentPreviewSpaceFileItemBinder(
    val onRemoveAttachment: (AttachmentPreviewSpaceFileItemBinder.Item) -> Unit,
) : ItemViewBinder<AttachmentPreviewSpaceFileItemBinder.Item, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = AttachmentPreviewSpaceFileItemBinding.inflate(inflater, parent, false)
        // Every holder gets the same remove callback, and the holder passes itself to the binding
        // in its init block.
        return ItemViewHolder(binding, onRemoveAttachment)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Item) {
        // This cast holds because onCreateViewHolder only creates ItemViewHolder.
        holder as ItemViewHolder
        val binding = holder.binding
        binding.item = item
        binding.fileIcon.setImageResource(item.fileType.smallIconResId)
        // Applies the new item right away rather than on the next frame, so a recycled row doesn't
        // briefly show the previous item.
        binding.executePendingBindings()
        // 上传动画
        val uploadStatus = item.uploadStatus.value
        val loading = binding.loading
        if (uploadStatus != IUploadItem.Status.UPLOAD_FAILED) {
            loading.show()
            loading.startAnimation(
                AnimationUtils.loadAnimation(binding.root.context, R.anim.common_loading_anim)
            )
        } else {
            loading.clearAnimation()
            loading.hide()
        }
    }

    class ItemViewHolder(
        val binding: AttachmentPreviewSpaceFileItemBinding,
        val onRemoveAttachment: (Item) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.holder = this
            // The top inset is read once, when the holder is created.
            binding.topInset = itemView.getTopInset()
            binding.loading.setProgress(45)
        }
    }

    class Item(override val attachment: SpaceFileAttachment) : AttachmentPreviewItem {
        val fileName: MutableLiveData<String> = MutableLiveData(attachment.fileInfo.fileName)

        val fileSizeBytes: MutableLiveData<Long> = MutableLiveData(0L)

        /**
         * Uses decimal units. Above 1,000,000 bytes the size is divided by 1E6 and gets "MB",
         * otherwise it is divided by 1000 and gets "KB". For example, 2,500,000 bytes becomes 2.5
         * MB, exactly 1,000,000 bytes stays at 1000 KB, and the starting 0 becomes 0 KB.
         */
        val fileSize = fileSizeBytes.map { sizeInBytes ->
            if (sizeInBytes.toFloat() > 1E6f) {
                FileSizeFormatter.format(sizeInBytes / 1E6f) + " MB"
            } else {
                FileSizeFormatter.format(sizeInBytes / 1000f) + " KB"
            }
        }

        val fileType = SpaceFileType.fromFileType(attachment.fileType)

        val fileId = attachment.fileId

        /**
         * Item doesn't override hashCode, so the id follows this instance, not the attachment. A
         * new Item for the same file gets a different id.
         */
        override val id: Long
            get() = this.hashCode().toLong()

        override val progress: MutableLiveData<Int> = MutableLiveData(50)
        /**
         * A new item starts out as uploading.
         */
        override val uploadStatus: MutableLiveData<IUploadItem.Status> = MutableLiveData(IUploadItem.Status.UPLOADING)
    }
}

/*
 * Shows a file that is already stored remotely as a RecyclerView preview row, with each holder
 * carrying the AttachmentTypeFilter callback passed to the adapter. RemoteFileItem starts
 * complete, with progress 100 and status UPLOAD_SUCCESS. onBindViewHolder therefore only binds the
 * item, sets the extension-based icon and hides the progress view. The name and size reach the
 * layout as LiveData, formatted the same way as in the local file adapters.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binding.AttachmentPreviewItemBindingBase
import binder.ItemBinder
import cn.pelrodor.ai.chat.api.attachment.RemoteFileAttachment
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentTypeFilter
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import attachment.AttachmentItem

internal class RemoteFilePreviewAdapter(private val removeListener: AttachmentTypeFilter) : ItemBinder() {

    internal class RemoteFileViewHolder(
        val binding: AttachmentPreviewItemBindingBase,
        val onRemoveAttachment: AttachmentTypeFilter
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The delegate variable exposes this holder and its callback to layout expressions,
            // and the lifecycle owner lets bound LiveData refresh the row.
            binding.setDelegate(this)
            binding.lifecycleOwner = itemView.getActivity()
            binding.progressView.swipeAngle = 100f
        }
    }

    internal class RemoteFileItem(
        override val attachment: RemoteFileAttachment
    ) : AttachmentItem {
        @JvmField
        val fileName = MutableLiveData(attachment.fileInfo.fileName)
        /**
         * 3,000,000 bytes passes the 1,000,000 threshold and reads "3.0 MB"; 999,000 bytes reads
         * "999.0 KB".
         */
        @JvmField
        val fileSize = MutableLiveData(
            if (attachment.fileInfo.fileSize > 1000F * 1000F) {
                (attachment.fileInfo.fileSize / (1000F * 1000F)).toString() + " MB"
            } else {
                (attachment.fileInfo.fileSize / 1000F).toString() + " KB"
            }
        )
        override val progress = MutableLiveData(100)
        override val status = MutableLiveData(IUploadItem.Status.UPLOAD_SUCCESS)
        override val id: Long
            get() = hashCode().toLong()
        /**
         * Looked up from the text after the last dot, so "report.final.pdf" resolves by "pdf".
         */
        val fileType = SpaceFileType.fromExtension(attachment.fileInfo.fileName.substringAfterLast('.', ""))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        with((holder as RemoteFileViewHolder).binding) {
            val remoteFileItem = item as RemoteFileItem
            setViewModel(remoteFileItem)
            iconView.setImageResource(remoteFileItem.fileType.smallIconResId)
            executePendingBindings()
            val progressView = progressView
            // This adapter never shows a spinner, so each bind clears any animation and hides the
            // view whatever the item's status.
            progressView.clearAnimation()
            progressView.setGone()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return RemoteFileViewHolder(
            AttachmentPreviewItemBindingBase.inflate(inflater, parent, false),
            removeListener
        )
    }
}

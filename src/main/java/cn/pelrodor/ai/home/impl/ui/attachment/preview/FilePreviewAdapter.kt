/*
 * Shows a locally picked generic file attachment as a RecyclerView preview row, following the same
 * flow as the code-file adapter but with its own layout binding. onCreateViewHolder builds a
 * holder that carries the remove callback. onBindViewHolder binds a FileItem2, picks an icon based
 * on the extension, and drives the progress spinner from the item's status LiveData. FileItem2
 * starts at progress 50 with status UPLOADING, and nothing in this file changes those values after
 * construction.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binding.UploadItemBinding
import binder.ItemBinder
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PreviewItemClick
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import attachment.AttachmentItem

internal class FilePreviewAdapter(private val removeListener: PreviewItemClick) : ItemBinder() {
    internal class FileViewHolder(
        val binding: UploadItemBinding,
        val onRemoveAttachment: PreviewItemClick
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The presenter variable gives the layout access to this holder and its
            // onRemoveAttachment callback, and the lifecycle owner lets bound LiveData update the
            // views.
            binding.setPresenter(this)
            binding.lifecycleOwner = itemView.getActivity()
            binding.mProgressView.swipeAngle = 45f
        }
    }

    internal class FileItem2(
        override val attachment: FileAttachment
    ) : AttachmentItem {
        @JvmField
        val fileName = MutableLiveData(attachment.fileInfo.fileName)
        /**
         * Sizes above 1,000,000 bytes are shown in MB and all others in KB, using Float division;
         * 512,000 bytes becomes "512.0 KB" and 0 bytes becomes "0.0 KB".
         */
        @JvmField
        val fileSize = MutableLiveData(
            if (attachment.fileInfo.fileSize > 1000F * 1000F) {
                (attachment.fileInfo.fileSize / (1000F * 1000F)).toString() + " MB"
            } else {
                (attachment.fileInfo.fileSize / 1000F).toString() + " KB"
            }
        )
        override val progress = MutableLiveData(50)
        override val status = MutableLiveData(IUploadItem.Status.UPLOADING)
        /**
         * Recomputed from hashCode() on every read rather than stored.
         */
        override val id: Long
            get() = hashCode().toLong()
        val fileType = SpaceFileType.fromExtension(attachment.fileInfo.fileName.substringAfterLast('.', ""))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        with((holder as FileViewHolder).binding) {
            val uploadItem = item as FileItem2
            setPreviewItem(uploadItem)
            mAttachmentIconIv.setImageResource(uploadItem.fileType.smallIconResId)
            executePendingBindings()
            val progressView = mProgressView
            // The spinner stays visible and animated for every status other than UPLOAD_FAILED;
            // because holders are reused across items, the failed branch clears any running
            // animation before hiding the view.
            if (uploadItem.status.value != IUploadItem.Status.UPLOAD_FAILED) {
                progressView.setVisible()
                progressView.startAnimation(AnimationUtils.loadAnimation(root.context, R.anim.common_loading_anim))
            } else {
                progressView.clearAnimation()
                progressView.setGone()
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return FileViewHolder(
            UploadItemBinding.inflate(inflater, parent, false),
            removeListener
        )
    }
}

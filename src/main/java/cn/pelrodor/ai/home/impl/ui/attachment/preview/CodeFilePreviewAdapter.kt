/*
 * Renders a locally picked code-file attachment as a row in a RecyclerView preview list.
 * onCreateViewHolder inflates the layout and wraps it in a holder that carries the remove callback
 * given to this adapter. onBindViewHolder points the binding at a CodeFileItem, sets the icon from
 * the file's extension, and shows or hides a spinning progress view based on the item's upload
 * status. The item exposes its name, formatted size, progress and status as LiveData, which the
 * binding observes through the activity set as its lifecycle owner.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binding.AttachmentItemBindingBase
import binder.ItemBinder
import cn.pelrodor.ai.chat.api.attachment.CodeFileAttachment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PreviewItemClick
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import attachment.AttachmentItem

internal class CodeFilePreviewAdapter(private val removeListener: PreviewItemClick) : ItemBinder() {
    internal class CodeFileViewHolder(
        val binding: AttachmentItemBindingBase,
        val onRemoveAttachment: PreviewItemClick
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Handing the holder to the binding lets layout expressions reach onRemoveAttachment, and
         * setting a lifecycle owner is what lets the bound LiveData fields refresh the row.
         */
        init {
            binding.setItemHandler(this)
            binding.lifecycleOwner = itemView.getActivity()
            binding.progressView.swipeAngle = 45f
        }
    }

    internal class CodeFileItem(
        override val attachment: CodeFileAttachment
    ) : AttachmentItem {
        @JvmField
        val fileName = MutableLiveData(attachment.fileInfo.fileName)
        @JvmField
        val fileSize = MutableLiveData(
            if (attachment.fileInfo.fileSize > 1000F * 1000F) {
                // Uses decimal units. For example, 2,500,000 bytes gives 2.5 and appends
                // " MB", while exactly 1,000,000 takes the KB branch as 1000.
                (attachment.fileInfo.fileSize / (1000F * 1000F)).toString() + " MB"
            } else {
                (attachment.fileInfo.fileSize / 1000F).toString() + " KB"
            }
        )
        /**
         * The type comes from the text after the last dot, so "archive.tar.gz" is looked up as
         * "gz".
         */
        val fileType = SpaceFileType.fromExtension(attachment.fileInfo.fileName.substringAfterLast('.', ""))
        override val progress = MutableLiveData(50)
        override val status = MutableLiveData(IUploadItem.Status.UPLOADING)
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts assume the binder only receives holders it created and CodeFileItem
        // instances; anything else throws ClassCastException.
        with((holder as CodeFileViewHolder).binding) {
            val codeFileItem = item as CodeFileItem
            setItemActionHandler(codeFileItem)
            iconImage.setImageResource(codeFileItem.fileType.smallIconResId)
            // Applies the new item to the views immediately, so a recycled row doesn't show the
            // previous item's values until the next frame.
            executePendingBindings()
            val progressView = progressView
            // Every status except UPLOAD_FAILED, including PROCESSING and UPLOAD_SUCCESS, keeps
            // the spinner visible; the other branch clears any animation left running from an
            // earlier bind of a recycled holder before hiding it.
            if (codeFileItem.status.value != IUploadItem.Status.UPLOAD_FAILED) {
                progressView.setVisible()
                progressView.startAnimation(AnimationUtils.loadAnimation(root.context, R.anim.common_loading_anim))
            } else {
                progressView.clearAnimation()
                progressView.setGone()
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return CodeFileViewHolder(
            AttachmentItemBindingBase.inflate(inflater, parent, false),
            removeListener
        )
    }
}

/*
 * Shows an image already stored at a remote URL as a RecyclerView preview row. RemoteImageItem
 * carries only the URL plus a fixed completed state: progress 100 and UPLOAD_SUCCESS.
 * onBindViewHolder binds the item, asks Glide to load the URL into the row's image view, and hides
 * the progress view. Unlike the local image adapter, nothing is decoded when the item is built;
 * loading happens at bind time.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImagePreviewBinding
import binder.ItemBinder
import cn.pelrodor.ai.chat.api.attachment.RemoteImageAttachment
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PreviewRemoveClick
import com.bumptech.glide.Glide
import attachment.AttachmentItem

internal class RemoteImagePreviewAdapter(private val removeListener: PreviewRemoveClick) : ItemBinder() {

    internal class RemoteImageViewHolder(
        val binding: ImagePreviewBinding,
        val onRemoveAttachment: PreviewRemoveClick
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setDelegate(this)
            binding.lifecycleOwner = itemView.getActivity()
            binding.progressView.swipeAngle = 100f
        }
    }

    internal class RemoteImageItem(
        override val attachment: RemoteImageAttachment
    ) : AttachmentItem {
        val url: String = attachment.fileUrl
        override val progress = MutableLiveData(100)
        override val status = MutableLiveData(IUploadItem.Status.UPLOAD_SUCCESS)
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        with((holder as RemoteImageViewHolder).binding) {
            val remoteImageItem = item as RemoteImageItem
            setViewModel(remoteImageItem)
            with(imageView) {
                // Glide ties the request to the view's host, and loading into the same ImageView
                // replaces any earlier request for it, so a recycled row doesn't receive the
                // previous item's image.
                Glide.with(this).load(remoteImageItem.url).into(this)
            }
            executePendingBindings()
            val progressView = progressView
            // Cleared and hidden unconditionally, since remote items are created already finished.
            progressView.clearAnimation()
            progressView.setGone()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return RemoteImageViewHolder(
            ImagePreviewBinding.inflate(inflater, parent, false),
            removeListener
        )
    }
}

/*
 * Shows a locally picked image attachment as a thumbnail in a RecyclerView preview row.
 * Constructing an ImageItem2 decodes the image from its URI straight away, decodes it again at
 * smaller dimensions when the result is too large, and wraps it in a BitmapDrawable LiveData for
 * the layout. onCreateViewHolder attaches the remove callback to each holder. onBindViewHolder
 * binds the item and shows the spinner only while the status is UPLOADING.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.preview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binding.AttachmentPreviewBindingBase
import binder.ItemBinder
import cn.pelrodor.ai.chat.api.attachment.ImageAttachment
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.ImageUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AddAttachmentClick
import attachment.AttachmentItem

internal class ImagePreviewAdapter(private val removeListener: AddAttachmentClick) : ItemBinder() {
    internal class ImageViewHolder(
        val binding: AttachmentPreviewBindingBase,
        val onRemoveAttachment: AddAttachmentClick
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setHandler(this)
            binding.lifecycleOwner = itemView.getActivity()
            binding.progressView.swipeAngle = 45f
        }
    }

    internal class ImageItem2(
        override val attachment: ImageAttachment
    ) : AttachmentItem {
        @JvmField
        val thumbnail: MutableLiveData<BitmapDrawable>
        /**
         * Equals 104,857,600 bytes. It must stay declared above the init block, because property
         * initializers run in order and the check there would otherwise read 0.
         */
        val thumbnailMaxBytes = 100 * 1024 * 1024// 100 MB

        /**
         * Estimates memory at four bytes per pixel, so a 6000 x 5000 bitmap counts as 120,000,000
         * bytes.
         */
        private fun Bitmap.size(): Int {
            return this.width * this.height * 4
        }

        /**
         * Decoding runs synchronously inside the constructor, on whichever thread creates the
         * item.
         */
        init {
            val resources = ActivityStack.getTopActivity()?.resources
            var bitmap = ImageUtils.run { attachment.uri.decodeSampledBitmap(-1, -1) }
            // Oversized bitmaps are decoded again at a quarter of their dimensions
            if (bitmap != null && bitmap.size() > thumbnailMaxBytes) {
                // A 6000 x 5000 decode exceeds the limit and is requested again at 1500 x 1250.
                bitmap = ImageUtils.run { attachment.uri.decodeSampledBitmap(bitmap.width / 4, bitmap.height / 4) }
            }
            thumbnail = MutableLiveData(BitmapDrawable(resources, bitmap))
        }

        override val progress: MutableLiveData<Int> = MutableLiveData(50)
        override val status: MutableLiveData<IUploadItem.Status> = MutableLiveData(IUploadItem.Status.UPLOADING)
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        with((holder as ImageViewHolder).binding) {
            val imageItem = item as ImageItem2
            setItem(imageItem)
            executePendingBindings()
            val progressView = progressView
            // Unlike the file adapters, only UPLOADING shows the spinner; PROCESSING,
            // UPLOAD_SUCCESS and UPLOAD_FAILED all clear and hide it.
            if (imageItem.status.value == IUploadItem.Status.UPLOADING) {
                progressView.setVisible()
                progressView.startAnimation(AnimationUtils.loadAnimation(root.context, R.anim.common_loading_anim))
            } else {
                progressView.clearAnimation()
                progressView.setGone()
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ImageViewHolder(
            AttachmentPreviewBindingBase.inflate(inflater, parent, false),
            removeListener
        )
    }
}

/*
 * Shows a picked space file as an attachment preview in a multi-type RecyclerView list.
 * SpaceFileItem wraps one SpaceFileAttachment and exposes its name, size text, type, progress and
 * status for the layout to bind. The binder gives each holder the remove callback, and on every
 * bind sets the type icon and starts or stops the loading animation based on the upload status.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilePreviewBinding
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PreviewRemoveClick
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import com.drakeet.multitype.ItemViewBinder
import attachment.AttachmentItem

class SpaceFileAdapter(
    val onRemoveAttachment: PreviewRemoveClick,
) : ItemViewBinder<SpaceFileAdapter.SpaceFileItem, SpaceFileAdapter.SpaceFileViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SpaceFileViewHolder {
        val binding = FilePreviewBinding.inflate(inflater, parent, false)
        return SpaceFileViewHolder(binding, onRemoveAttachment)
    }

    override fun onBindViewHolder(holder: SpaceFileViewHolder, item: SpaceFileItem) {
        val binding = holder.binding
        binding.setViewModel(item)
        binding.iconView.setImageResource(item.fileType.smallIconResId)
        // Applies the new view model to the views now rather than on the next frame, so a recycled
        // holder does not briefly show the previous item.
        binding.executePendingBindings()
        // The status is read once per bind and is not observed. Any status other than
        // UPLOAD_FAILED, including the initial UPLOADING, shows the progress view with the looping
        // animation. A failed upload clears the animation and hides the view.
        if (item.status.value != IUploadItem.Status.UPLOAD_FAILED) {
            binding.progressView.setVisible()
            binding.progressView.startAnimation(
                AnimationUtils.loadAnimation(binding.root.context, R.anim.common_loading_anim)
            )
        } else {
            binding.progressView.clearAnimation()
            binding.progressView.setGone()
        }
    }

    class SpaceFileViewHolder(
        val binding: FilePreviewBinding,
        val onRemoveAttachment: PreviewRemoveClick,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The layout reaches the remove callback through this holder. Using the activity as
         * lifecycle owner lets LiveData-bound fields such as fileName update the views.
         */
        init {
            binding.setDelegate(this)
            binding.lifecycleOwner = itemView.getActivity()
            binding.progressView.swipeAngle = 45f
        }
    }

    class SpaceFileItem(override val attachment: SpaceFileAttachment) : AttachmentItem {
        @JvmField
        val fileName = MutableLiveData(attachment.fileInfo.fileName)
        val sizeBytes = MutableLiveData(0L)
        @JvmField
        val sizeText = sizeBytes.map {
            "size"
        }
        val fileType = SpaceFileType.fromExtension(attachment.fileType)

        init {
            attachment.fileId
        }

        override val progress: MutableLiveData<Int> = MutableLiveData(50)
        override val status: MutableLiveData<IUploadItem.Status> = MutableLiveData(IUploadItem.Status.UPLOADING)
        override val id: Long
            get() = hashCode().toLong()
    }
}

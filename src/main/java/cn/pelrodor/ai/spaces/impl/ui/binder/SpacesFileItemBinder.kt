/*
 * Binds the files of a space to RecyclerView rows. Item wraps an attachment and its optional
 * server bean, and from them derives the file type, a creation-time label and whether the select
 * icon may show, which is true when upload status and select mode agree. ItemViewHolder connects
 * the data binding to the row's lifecycle and posts selection changes through EventCenter.
 * bindItem fills a recycled holder: cover, selection reset, progress handling by upload status and
 * a gradient title. createViewHolder inflates the layout and hands the binder's three callbacks to
 * each holder.
 */
package cn.pelrodor.ai.spaces.impl.ui.binder

import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import adapter.TypedItemBinder
import bus.EventCenter
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.common.ui.view.GradientTextSpan
import cn.pelrodor.ai.common.util.ColorUtils
import cn.pelrodor.ai.common.util.DateUtils
import cn.pelrodor.ai.common.util.LiveDataUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.findLifecycleOwner
import cn.pelrodor.ai.spaces.impl.model.PageMode
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.util.SpaceFileType

import databinding.SpacesFileItemLayoutBinding
import event.FileSelectionChangedEvent
import range.TextRange

import java.util.Calendar
import java.util.Date

import kotlin.text.l_2

internal class SpacesFileItemBinder(
    val onClickListener: (Item) -> Unit,
    val onRetryClickListener: (Item) -> Unit,
    val onLongClickListener: (View, Item) -> Unit
) : TypedItemBinder<SpacesFileItemBinder.Item, SpacesFileItemBinder.ItemViewHolder>() {

    internal class Item(
        val pageMode: MutableLiveData<PageMode>,
        override val attachment: Attachment,
        var fileBean: SpaceFileBean?
    ) : SelectableListItem, AttachmentItem {
        /**
         * Item is a plain class, so this uses the identity hash: a rebuilt Item for the same
         * attachment gets a different id.
         */
        override val id: Long
            get() = hashCode().toLong()

        val selectable = SelectableItem(pageMode)
        val nameWithoutExtension: String = l_2.v0(attachment.fileInfo.fileName)
        val fileType = run {
            // The lowercased type reported by the bean wins; the name-based fallback is used when
            // the bean, its extra or its fileType is null.
            val extension = fileBean?.extra?.fileType?.lowercase() ?: l_2.u0(attachment.fileInfo.fileName)
            SpaceFileType.from(extension)
        }

        // Today: time of day; this year: month and day; older: year and month
        val timeLabel: String = run {
            // Without a bean the creation time counts as now, so the label shows a time of day.
            // For example, a file from the 5th of March this year, not today, gives "03.05".
            val date = Date(fileBean?.gmtCreate ?: System.currentTimeMillis())
            val now = Calendar.getInstance()
            val created = Calendar.getInstance()
            created.time = date
            val sameYear = now.get(Calendar.YEAR) == created.get(Calendar.YEAR)
            when {
                sameYear && now.get(Calendar.DAY_OF_YEAR) == created.get(Calendar.DAY_OF_YEAR) -> DateUtils.format(date, "HH:mm")
                sameYear -> DateUtils.format(date, "MM.dd")
                else -> DateUtils.format(date, "yyyy.MM")
            }
        }
        val subtitle = ""

        init {
            // Progress holder that is created but never kept
            MutableLiveData(50)
        }

        override val uploadStatus: MutableLiveData<IUploadItem.Status> = MutableLiveData(IUploadItem.Status.UPLOADING)

        override val selectedState: MutableLiveData<Boolean>
            get() = selectable.selected

        val canShowSelectIcon: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
            // This stays false unless the upload succeeded and select mode is exactly true; a null
            // select mode counts as false.
            LiveDataUtils.combine(this, uploadStatus, selectable.inSelectMode) { status, selectMode ->
                status == IUploadItem.Status.UPLOAD_SUCCESS && selectMode == true
            }
        }
    }

    internal class ItemViewHolder(
        val binding: SpacesFileItemLayoutBinding,
        val onClickListener: (Item) -> Unit,
        val onRetryClickListener: (Item) -> Unit,
        val onLongClickListener: (View, Item) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The binding gets the row's lifecycle owner so that the Item's LiveData fields can
            // update the views while the row is shown.
            binding.setViewHolder(this)
            binding.setLifecycleOwner(itemView.findLifecycleOwner())
            binding.progressView.setProgress(45)
        }

        companion object {
            @JvmStatic
            fun toggleSelection(item: Item) {
                // The selection flips only while the icon is shown, but the event is posted every
                // time with the current state, keyed by the same hash that backs id.
                if (item.canShowSelectIcon.value == true) {
                    item.selectable.selected.value = !item.selectable.selected.value!!
                }
                EventCenter.getInstance().post(FileSelectionChangedEvent(item.hashCode(), item.selectable.selected.value == true))
            }
        }
    }

    override fun bindItem(holder: ItemViewHolder, item: Item) {
        with(holder.binding) {
            setItem(item)

            coverImage.setImageResource(item.fileType.coverResId)

            h()

            // In normal mode a recycled row must not keep a check mark from an earlier bind, so
            // the selection is cleared.
            if (item.pageMode.value == PageMode.NORMAL) {
                item.selectable.selected.value = false
            }

            // A failed upload stops the progress animation; every other status registers a layout
            // listener on each bind.
            if (item.uploadStatus.value == IUploadItem.Status.UPLOAD_FAILED) {
                progressView.clearAnimation()
            } else {
                val listener = ProgressGlobalLayoutListener(progressView, holder)
                progressView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }

            val startColor = ColorUtils.getColor(R.color.brand_color_1)
            val endColor = ColorUtils.getColor(R.color.brand_color_2)
            titleText.apply {
                // Gradient over the whole title
                val span = SpannableString.valueOf(text).apply {
                    // The range spans the whole current title, so the gradient runs from its first
                    // to its last character.
                    val range = TextRange(0, titleText.text.length)
                    setSpan(GradientTextSpan(titleText.text.toString(), startColor, endColor), range.start(), range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // The span is built on a copy of the text and takes effect only once it is
                // assigned back here.
                this.text = span
                alpha = 1f
            }
        }
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val binding = SpacesFileItemLayoutBinding.inflate(layoutInflater, parent, false)
        return ItemViewHolder(binding, onClickListener, onRetryClickListener, onLongClickListener)
    }

}

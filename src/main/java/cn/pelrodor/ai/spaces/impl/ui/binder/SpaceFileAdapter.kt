/*
 * Binds upload-list rows for space files. The binder puts each SpaceFileItem into the row's data
 * binding as moreListener, sets type icons, and loads a cover from the item's uri with Glide. It
 * also clears the checked flag in NORMAL mode and paints the time text with a brand gradient.
 * SpaceFileItem works out its name, file type and time label once, when it is built, from the
 * attachment and the optional fileBean. It keeps status, selection and cover URL as LiveData. The
 * view holder wires the click callbacks into the binding and makes the hosting activity its
 * lifecycle owner; detaching a row removes that owner's coverUrl observers.
 */
package cn.pelrodor.ai.spaces.impl.ui.binder

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.UrlAttachment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.combineLatest
import cn.pelrodor.ai.home.impl.viewmodel.ModeAndStatusFunction
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import cn.pelrodor.ai.spaces.impl.model.PageMode
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean

import com.bumptech.glide.Glide

import java.util.Calendar
import java.util.Date


import app.binding2.BaseUploadItemBinding

import spaces.adapter.PageModeHolder
import spaces.adapter.SelectableItem
import spaces.adapter.UploadableItem

import app.ui.widget.GradientCharacterStyle

import com.drakeet.multitype.ItemViewBinder

import org.greenrobot.eventbus.EventBus

import app.event.SelectionChangedEvent

class SpaceFileAdapter(
    private val onClickListener: (SpaceFileItem) -> Unit,
    private val onRetryClickListener: (SpaceFileItem) -> Unit,
    private val onLongClickListener: (View, SpaceFileItem) -> Unit
) : ItemViewBinder<SpaceFileAdapter.SpaceFileItem, SpaceFileAdapter.SpaceFileViewHolder>() {

    override fun onBindViewHolder(holder: SpaceFileViewHolder, item: SpaceFileItem) {
        item.run {
            holder.binding.let {
                // The item itself is the binding variable; the Glide block below reads it back
                // through it.moreListener.
                it.setMoreListener(this)
                val fileType = this.fileType
                val coverResId: Int = fileType.coverResId
                it.coverIv.setImageResource(coverResId)
                val iconResId = fileType.smallIconResId
                it.typeIv.setImageResource(iconResId)
                // Flushes pending binding expressions now, before Glide targets coverIv and before
                // timeTv's text is read for the gradient span.
                it.executePendingBindings()

                it.moreListener?.let { moreListener ->
                    val imageUrl = moreListener.uri
                    // Only items with a uri load through Glide; the others keep the static cover
                    // resource set above.
                    if (imageUrl != null) {
                        // 页面正在销毁时改用 ApplicationContext 加载
                        val context = holder.itemView.context.let { ctx ->
                            if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) {
                                ctx.applicationContext
                            } else {
                                ctx
                            }
                        }
                        val requestBuilder = Glide.with(context)
                            .load(imageUrl)

                        // The placeholder is the file type's own cover, so the row looks the same
                        // while loading as it does without a uri.
                        val resId =
                            it.moreListener?.let { ml ->
                                ml.fileType?.coverResId ?: R.drawable.common_file_unknown_ic
                            } ?: R.drawable.common_file_unknown_ic

                        requestBuilder.placeholder(resId)
                            .centerCrop()
                            .into(it.coverIv)
                    }
                }

            }
            // checkedState is the same LiveData as busy, so resetting it here means a row checked
            // in select mode shows unchecked once it is rebound in NORMAL mode.
            if (this.pageMode.value == PageMode.NORMAL) {
                this.selectionHolder.busy.value = false
            }

            // 自定义文本样式
            val startColor = AppUtils.getAppColor(R.color.brand_0_start)
            val endColor = AppUtils.getAppColor(R.color.brand_0_end)
            val timeTextView = (holder.binding.timeTv)
            // The span covers the whole current text, from 0 to its length. With
            // INCLUSIVE_EXCLUSIVE, text inserted at the start takes the style and text appended at
            // the end does not.
            val style = GradientCharacterStyle(
                timeTextView.text.toString(), startColor, endColor
            )
            val spannable = SpannableString.valueOf(timeTextView.text)
            spannable.setSpan(
                style,
                0,
                timeTextView.text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            timeTextView.text = spannable
            timeTextView.alpha = 1f
        }

    }

    /**
     * attachToParent is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SpaceFileViewHolder {
        return SpaceFileViewHolder(
            BaseUploadItemBinding.inflate(
                inflater,
                parent,
                false
            ),
            onClickListener,
            onRetryClickListener,
            onLongClickListener
        )
    }

    /**
     * The owner is the activity set in the holder's init block.
     */
    override fun onViewDetachedFromWindow(holder: SpaceFileViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // 清除Observer
        holder.binding.lifecycleOwner?.let { owner ->
            holder.binding.moreListener?.coverUrl?.removeObservers(owner)
        }
    }

    class SpaceFileViewHolder(
        val binding: BaseUploadItemBinding,
        val onClickListener: (SpaceFileItem) -> Unit,
        val onRetryClickListener: (SpaceFileItem) -> Unit,
        val onLongClickListener: (View, SpaceFileItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * busy flips only while selectedState is true, and busy must hold a value. Example:
             * selected true and busy false gives busy true and posts (hashCode, true). Otherwise
             * busy stays as it is and the event reports its current value.
             */
            fun toggleSelection(item: SpaceFileItem) {
                if (item.selectedState.value == true) {
                    item.selectionHolder.busy.value = item.selectionHolder.busy.value!!.not()
                }
                EventBus.getDefault()
                    .post(SelectionChangedEvent(item.hashCode(), item.selectionHolder.busy.value == true))
            }
        }

        init {
            // The holder itself is the layout's click-listener variable, and it carries the three
            // callbacks.
            binding.setClickListener(this)
            binding.lifecycleOwner = itemView.getActivity()
        }
    }

    class SpaceFileItem(
        pageMode: MutableLiveData<PageMode>,
        val attachment: Attachment,
        var fileBean: SpaceFileBean? = null,
        val uri: Uri? = null
    ) : UploadableItem,
        SelectableItem {
        /**
         * The id comes from the identity hashCode, so two items for the same file get different
         * ids.
         */
        override val id: Long
            get() = hashCode().toLong()

        val selectionHolder = PageModeHolder(pageMode)
        val pageMode = pageMode

        val coverUrl = MutableLiveData<String>(fileBean?.extra?.coverPhotoUrl ?: "")
        val fileName: String
        val fileType: SpaceFileType
        val timeLabel: String
        val subtitle: String = ""
        /**
         * Every new item starts as UPLOADING.
         */
        override val status = MutableLiveData<IUploadItem.Status>(IUploadItem.Status.UPLOADING)
        override val checkedState: MutableLiveData<Boolean>
            get() = selectionHolder.busy
        val selectedState = MediatorLiveData<Boolean>()

        init {
            // Local files drop only the last extension, so "report.final.pdf" becomes
            // "report.final" and a name without a dot stays whole.
            fileName = if (attachment is UrlAttachment) {
                fileBean?.fileName ?: attachment.webUrl
            } else {
                attachment.fileInfo.fileName.substringBeforeLast(".", attachment.fileInfo.fileName)
            }

            // The extension from fileBean is lowercased; the fallback is not, so "a.PDF" yields
            // "PDF", and a name without a dot yields the whole name.
            val fileExtension = fileBean?.extra?.fileType?.lowercase() ?: attachment.fileInfo.fileName.substringAfterLast(
                "."
            )
            // URL attachments are always MARKDOWN, whatever the extension.
            fileType = if (attachment is UrlAttachment) {
                SpaceFileType.MARKDOWN
            } else {
                SpaceFileType.fromExtension(fileExtension)
            }

            // Without fileBean the creation time is now, so the label falls into the HH:mm branch.
            // Otherwise the label is HH:mm on the same day, MM.dd within the same year, and
            // yyyy.MM for earlier years.
            val milli = fileBean?.gmtCreate ?: System.currentTimeMillis()
            val dateObj = Date(milli)
            val todayDate = Calendar.getInstance()
            val itemDate = Calendar.getInstance().apply { time = dateObj }
            timeLabel = if (todayDate[Calendar.YEAR] == itemDate[Calendar.YEAR] &&
                todayDate[Calendar.DAY_OF_YEAR] == itemDate[Calendar.DAY_OF_YEAR]
            ) {
                RelativeTimeFormat.formatDate("HH:mm", dateObj) // 今天
            } else if (todayDate[Calendar.YEAR] == itemDate[Calendar.YEAR]) {
                RelativeTimeFormat.formatDate("MM.dd", dateObj) // 今年
            } else {
                RelativeTimeFormat.formatDate("yyyy.MM", dateObj) // 之前
            }

            // The casts only widen the LiveData type parameters to Any? so they fit
            // combineLatest's signature.
            @Suppress("UNCHECKED_CAST")
            combineLatest(
                selectedState as MediatorLiveData<Any?>,
                status as MutableLiveData<Any?>,
                selectionHolder.pageModeState as MutableLiveData<Any?>,
                ModeAndStatusFunction(3)
            )
        }
    }
}

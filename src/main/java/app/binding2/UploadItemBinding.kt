/*
 * Binds one row of the space file list to a SpaceFileAdapter.SpaceFileItem held in moreListener.
 * It shows the file name, the type label, the time label, a cover image and a check mark, plus
 * views for a failed upload, a finished upload and an in-progress spinner. Four LiveData sources
 * of the item are observed in slots 0 to 3: selectedState, selectionHolder.busy, coverUrl and
 * status. Each one ORs its own bit (0x1, 0x2, 0x4 or 0x8) into mDirtyFlags; setMoreListener sets
 * 0x10, setClickListener sets 0x20 and invalidateAll sets 0x40. executeBindings takes and clears
 * the bits, recomputes only the values whose inputs changed, and writes them to the views. Taps on
 * the root, the check icon and the info layout, and long presses on the root, come back by
 * callback index and either toggle selection or call the click listener's callbacks; a retry also
 * sends a tracking hit.
 */
package app.binding2

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter as TextBindingAdapter
import callback.ClickListener
import callback.LongClickCallback
import com.bumptech.glide.Glide
import tracking.TrackingHelper
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerFrameLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders

/**
 * Slots 9 to 14 of the 15-slot bindings array are fixed by sViewsWithIds; index 0 is the root
 * layout and 4 the title, both kept in this class.
 */
class UploadItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>,
) :
    BaseUploadItemBinding(
        bindingComponent,
        view,
        bindings[3] as TextView,
        bindings[9] as RoundCornerFrameLayout,
        bindings[1] as RoundCornerImageView,
        bindings[2] as ImageView,
        bindings[7] as LinearLayout,
        bindings[14] as TextView,
        bindings[11] as ImageView,
        bindings[6] as ProgressBar,
        bindings[5] as LinearLayout,
        bindings[12] as TextView,
        bindings[8] as TextView), LongClickCallback.Listener, ClickListener.Listener {
    /**
     * Starts at -1, so every bit is set until init replaces the value with 64 through
     * invalidateAll.
     */
    var mDirtyFlags: Long = -1
    val rootLayout: RoundCornerConstraintLayout
    val titleTv: TextView
    val mLongClickListener: LongClickCallback
    val mCoverClickCallback: ClickListener
    val mRetryClickCallback: ClickListener
    /**
     * The click callbacks carry indices 2, 3 and 4, which select the branches of onClick; the long
     * click has its own listener.
     */
    val mCoverTapCallback: ClickListener

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 15, null, sViewsWithIds))

    init {
        this.nameTv.tag = null
        this.coverIv.tag = null
        this.rootLayout = bindings[0] as RoundCornerConstraintLayout
        this.rootLayout.tag = null
        this.titleTv = bindings[4] as TextView
        this.titleTv.tag = null
        this.checkIv.tag = null
        this.infoLayout.tag = null
        this.progressBar.tag = null
        this.actionLayout.tag = null
        this.ownerTv.tag = null
        setRootTag(view)
        // listeners
        mLongClickListener = LongClickCallback(this)
        mCoverClickCallback = ClickListener(this, 2)
        mRetryClickCallback = ClickListener(this, 3)
        mCoverTapCallback = ClickListener(this, 4)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 64 is 0x40, which lies in every mask executeBindings tests, so a full refresh
            // recomputes every value and attaches the listeners again.
            this.mDirtyFlags = 64
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * The slot numbers match the updateLiveDataRegistration calls in executeBindings: 0 for
     * selectedState, 1 for selectionHolder.busy, 2 for coverUrl and 3 for status.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return this.onChangeItemSelectedStatus(`object` as androidx.lifecycle.MediatorLiveData<*>?, fieldId)
            }
            1 -> {
                return this.onChangeItemSelectionHolderSelectionStatus(`object` as androidx.lifecycle.MutableLiveData<*>?, fieldId)
            }
            2 -> {
                return this.onChangeItemCoverUrl(`object` as androidx.lifecycle.MutableLiveData<*>?, fieldId)
            }
            3 -> {
                return this.onChangeItemStatus(`object` as androidx.lifecycle.MutableLiveData<*>?, fieldId)
            }
        }
        return false
    }

    private fun onChangeItemSelectedStatus(ItemSelectedStatus: androidx.lifecycle.MediatorLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x1
            }
            return true
        }
        return false
    }

    private fun onChangeItemSelectionHolderSelectionStatus(
        ItemSelectionHolderSelectionStatus: androidx.lifecycle.MutableLiveData<*>?,
        fieldId: Int,
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x2
            }
            return true
        }
        return false
    }

    private fun onChangeItemCoverUrl(ItemCoverUrl: androidx.lifecycle.MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x4
            }
            return true
        }
        return false
    }

    private fun onChangeItemStatus(ItemStatus: androidx.lifecycle.MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x8
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = synchronized(this) {
            this.mDirtyFlags.also {
                this.mDirtyFlags = 0
            }
        }
        val item = this.moreListener
        var checkIvVisibility = 0
        var checkIvSelected = false
        var coverUrl: String? = null
        var coverResId = 0
        var coverUrlEmpty = false
        var fileTypeName: String? = null
        var timeLabel: String? = null
        var fileName: String? = null
        var status: IUploadItem.Status? = null
        var uploading = false
        var infoLayoutVisibility = 0
        var ownerTvVisibility = 0
        // 0x5f covers the LiveData bits 0x1 to 0x8, the item 0x10 and the full refresh 0x40, but
        // not 0x20, so a clickListener-only change computes nothing.
        if ((dirtyFlags and 0x5fL) != 0L) {
            // 0x51 means selectedState, the item or a full refresh changed; the same pattern holds
            // for 0x52, 0x54 and 0x58 with their own LiveData bits.
            if ((dirtyFlags and 0x51L) != 0L) {
                // read item.selectedState
                val selectedState = if (item != null) item.selectedState else null
                updateLiveDataRegistration(0, selectedState)
                val selected = ViewDataBinding.safeUnbox(selectedState?.value)
                if ((dirtyFlags and 0x51L) != 0L) {
                    dirtyFlags = if (selected) {
                        dirtyFlags or 0x40000L
                    } else {
                        dirtyFlags or 0x20000L
                    }
                }
                // The check icon is visible (0) only while selected, and gone (8) otherwise.
                checkIvVisibility = if (selected) 0 else 8
            }
            if ((dirtyFlags and 0x52L) != 0L) {
                // read item.selectionHolder.isSelected
                val selectionState = if (item != null) item.selectionHolder.busy else null
                updateLiveDataRegistration(1, selectionState)
                checkIvSelected = ViewDataBinding.safeUnbox(selectionState?.value)
            }
            if ((dirtyFlags and 0x54L) != 0L) {
                // read item.coverUrl
                val coverUrlData = if (item != null) item.coverUrl else null
                val fileType: SpaceFileType? = if (item != null) item.fileType else null
                updateLiveDataRegistration(2, coverUrlData)
                coverUrl = coverUrlData?.value
                // An item without a fileType gets resource id 0.
                coverResId = if (fileType != null) fileType.coverResId else 0
                // TextUtils.isEmpty is true for both null and "", so both fall back to the type's
                // resource.
                coverUrlEmpty = TextUtils.isEmpty(coverUrl)
                if ((dirtyFlags and 0x54L) != 0L) {
                    dirtyFlags = if (coverUrlEmpty) {
                        dirtyFlags or 0x10000L
                    } else {
                        dirtyFlags or 0x8000L
                    }
                }
                // Needs 0x50 as well, so a coverUrl-only change (0x4) leaves the label null, and
                // the label is not written either, because setting the text also needs 0x50.
                fileTypeName = if ((dirtyFlags and 0x50L) != 0L && fileType != null) fileType.displayName else null
            }
            // The time label and the file name are plain properties, so they are refreshed only
            // when the item changes or on a full refresh.
            if ((dirtyFlags and 0x50L) != 0L && item != null) {
                // read item.timeLabel
                timeLabel = item.timeLabel
                fileName = item.fileName
            }
            if ((dirtyFlags and 0x58L) != 0L) {
                // read item.uploadStatus
                val uploadStatus = if (item != null) item.status else null
                updateLiveDataRegistration(3, uploadStatus)
                status = uploadStatus?.value
                // A null status makes all three comparisons false, which hides both the info
                // layout and the owner text.
                val failed = status == IUploadItem.Status.UPLOAD_FAILED
                val succeeded = status == IUploadItem.Status.UPLOAD_SUCCESS
                uploading = status == IUploadItem.Status.UPLOADING
                if ((dirtyFlags and 0x58L) != 0L) {
                    dirtyFlags = if (failed) {
                        dirtyFlags or 0x4000L
                    } else {
                        dirtyFlags or 0x2000L
                    }
                }
                if ((dirtyFlags and 0x58L) != 0L) {
                    dirtyFlags = if (succeeded) {
                        dirtyFlags or 0x400L
                    } else {
                        dirtyFlags or 0x200L
                    }
                }
                if ((dirtyFlags and 0x58L) != 0L) {
                    dirtyFlags = if (uploading) {
                        dirtyFlags or 0x1000L
                    } else {
                        dirtyFlags or 0x800L
                    }
                }
                // The info layout shows only for UPLOAD_FAILED, and the owner text only for
                // UPLOAD_SUCCESS.
                infoLayoutVisibility = if (failed) 0 else 8
                ownerTvVisibility = if (succeeded) 0 else 8
            }
        }
        // The URL is kept only if this pass read it and it was non-empty. For example, a value of
        // "" becomes null, and the cover then shows the static resource.
        if ((dirtyFlags and 0x54L) == 0L || coverUrlEmpty) {
            coverUrl = null
        }
        // the progress bar spins while uploading or processing
        var loading = (dirtyFlags and 0x800L) != 0L && status == IUploadItem.Status.PROCESSING
        var actionLayoutVisibility = 0
        if ((dirtyFlags and 0x58L) != 0L) {
            if (uploading) {
                loading = true
            }
            if ((dirtyFlags and 0x58L) != 0L) {
                dirtyFlags = if (loading) {
                    dirtyFlags or 0x100L
                } else {
                    dirtyFlags or 0x80L
                }
            }
            // The action layout is visible only while loading.
            actionLayoutVisibility = if (loading) 0 else 8
        } else {
            // When status was not read this pass, loading stays false; the progress bar and the
            // action layout are then left alone, because writing them also needs 0x58.
            loading = false
        }
        if ((dirtyFlags and 0x50L) != 0L) {
            TextBindingAdapter.setText(nameTv, fileName)
            TextBindingAdapter.setText(titleTv, fileTypeName)
            TextBindingAdapter.setText(ownerTv, timeLabel)
        }
        if ((dirtyFlags and 0x54L) != 0L) {
            // A null URL shows the type's static icon; otherwise Glide loads the URL with that
            // icon as the placeholder.
            if (coverUrl == null) {
                coverIv.setImageResource(coverResId)
            } else {
                Glide.with(coverIv.context).load(coverUrl).placeholder(coverResId).into(coverIv)
            }
        }
        // The listeners are attached only on a full refresh, not on each item change.
        if ((dirtyFlags and 0x40L) != 0L) {
            rootLayout.setOnLongClickListener(mLongClickListener)
            ClickHelper.setDebouncedClickListener(rootLayout, mCoverClickCallback)
            checkIv.setOnClickListener(mRetryClickCallback)
            ClickHelper.setDebouncedClickListener(infoLayout, mCoverTapCallback)
        }
        if ((dirtyFlags and 0x51L) != 0L) {
            checkIv.visibility = checkIvVisibility
        }
        if ((dirtyFlags and 0x52L) != 0L) {
            checkIv.isSelected = checkIvSelected
        }
        if ((dirtyFlags and 0x58L) != 0L) {
            infoLayout.visibility = infoLayoutVisibility
            if (loading) {
                // Skips starting the loading animation when one is already set, so rebinding
                // during an upload does not restart it.
                if (progressBar.animation == null) {
                    progressBar.startAnimation(AnimationUtils.loadAnimation(progressBar.context,
                        cn.pelrodor.ai.common.util.R.anim.common_loading_anim))
                }
            } else {
                progressBar.clearAnimation()
            }
            actionLayout.visibility = actionLayoutVisibility
            ownerTv.visibility = ownerTvVisibility
        }
    }

    override fun setMoreListener(MoreListener: SpaceFileAdapter.SpaceFileItem?) {
        this.moreListener = MoreListener
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x10
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setClickListener(ClickListener: SpaceFileAdapter.SpaceFileViewHolder?) {
        this.clickListener = ClickListener
        synchronized(this) {
            // 0x20 is in none of the masks, so a new listener changes no views; the click
            // callbacks read it directly.
            this.mDirtyFlags = this.mDirtyFlags or 0x20
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    override fun onClick(index: Int) {
        when (index) {
            2 -> {
                // ClickCallback
                val item = this.moreListener
                val clickListener = this.clickListener
                if (clickListener != null) {
                    // While selectedState is true, a root tap toggles selection instead of calling
                    // onClickListener.
                    if (item!!.selectedState.value == true) {
                        SpaceFileAdapter.SpaceFileViewHolder.toggleSelection(item)
                    } else {
                        clickListener.onClickListener.invoke(item)
                    }
                }
            }
            4 -> {
                // ClickCallback
                val item = this.moreListener
                val clickListener = this.clickListener
                if (clickListener != null) {
                    // Only a failed upload reacts to a tap on the info layout. It calls
                    // onRetryClickListener, then sends a "content_retry_click" control hit under
                    // "spaces" through the default UTAnalytics tracker.
                    if (item!!.status.value == IUploadItem.Status.UPLOAD_FAILED) {
                        clickListener.onRetryClickListener.invoke(item)
                        val params = mutableMapOf<String, String>()
                        params.putAll(TrackingEvent.buildCommonParams())
                        val builder: UTHitBuilders.UTControlHitBuilder =
                            TrackingHelper.buildControlHit(params, "spaces", "content_retry_click")
                        // Copies each common parameter onto the hit as a property.
                        for (entry in params.entries) {
                            builder.setProperty(entry.key, entry.value)
                        }
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
                    }
                }
            }
            // The check icon's callback toggles selection whenever a click listener is set,
            // whatever the current selection is.
            3 -> {
                val item = this.moreListener
                if (this.clickListener != null) {
                    SpaceFileAdapter.SpaceFileViewHolder.toggleSelection(item!!)
                }
            }
        }
    }

    /**
     * Returns true, consuming the long press, only when a click listener is set; otherwise it
     * returns false.
     */
    override fun onLongClick(sourceId: Int): Boolean {
        // LongClickCallback
        var result: Boolean
        val item = this.moreListener
        val clickListener = this.clickListener
        if (clickListener != null) {
            if (item!!.selectedState.value == true) {
                SpaceFileAdapter.SpaceFileViewHolder.toggleSelection(item)
            } else {
                // Passes cardLayout from the listener's own binding together with the item.
                clickListener.onLongClickListener.invoke(clickListener.binding.cardLayout, item)
            }
            result = true
        } else {
            result = false
        }
        return result
    }

    companion object {
        /**
         * Maps view ids that have no binding expressions to slots 9 to 14 of the bindings array
         * that mapBindings fills with 15 entries.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.coverContainer, 9)
            sViewsWithIds.put(R.id.fileTypeContainer, 10)
            sViewsWithIds.put(R.id.smallCoverIv, 11)
            sViewsWithIds.put(R.id.uploadStatusTv, 12)
            sViewsWithIds.put(R.id.retryIv, 13)
            sViewsWithIds.put(R.id.retryTv, 14)
        }
    }
}

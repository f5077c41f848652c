/*
 * Binds a report-cover list row: it reads day, weekday, month and a detail bean (cover, title,
 * summary) from the item given to setItemHandler, writes them into the inherited views, and routes
 * a debounced tap on the root layout to the task handler's onItemClick. The setters OR bits into
 * mDirtyFlags and request a rebind; executeBindings snapshots and clears those bits under the
 * lock, then writes only the views whose bits are set. invalidateAll runs at the end of init, so
 * the first pass attaches the click listener.
 */
package app.community.databinding

import callback.ClickListener

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.common.binding.ImageBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import app.community.list.RecItemAdapter
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.CommunityReportDetailBean
import cn.pelrodor.ai.community.impl.util.CustomGradientView

/**
 * Each index into bindings is a slot filled by mapBindings; slot 7 comes from the gradientBg entry
 * in sViewsWithIds, and slot 0 is taken as the root in init.
 */
class CommunityReportCoverBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : CommunityTaskItemBinding(
    bindingComponent,
    root,
    bindings[1] as RoundCornerImageView,
    bindings[3] as TextView,
    bindings[4] as TextView,
    bindings[6] as TextView,
    bindings[7] as CustomGradientView,
    bindings[2] as TextView,
    bindings[5] as TextView,
), ClickListener.Listener {
    // Dirty flags for data binding
    var mDirtyFlags: Long = -1L
    
    // Bound views
    @JvmField
    val root: RoundCornerConstraintLayout
    
    // Click listeners
    val onRootClickListener: ClickListener

    /**
     * Walks the root view tree into an 8-slot array, which the private constructor then casts slot
     * by slot.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds)
    )

    init {
        // Clears the tags on views that are now resolved from the bindings array.
        avatarImage.setTag(null)
        titleText.setTag(null)
        subtitleText.setTag(null)
        timeText.setTag(null)
        
        this.root = bindings[0] as RoundCornerConstraintLayout
        this.root.setTag(null)
        
        countText.setTag(null)
        statusText.setTag(null)
        
        setRootTag(root)
        
        // Initialize click listeners
        onRootClickListener = ClickListener(this, 1)
        
        // Replaces the initial -1 with only bit 0x4. That bit lies inside mask 5, so the first
        // executeBindings writes the texts and image and also attaches the root click listener.
        invalidateAll()
    }

    /**
     * sourceId is not checked because id 1 is the only listener. The handler is read at tap time,
     * so one set after binding still receives the tap. A null handler drops it.
     */
    override fun onClick(sourceId: Int) {
        val item = mItemHandler
        val itemHandler = mTaskHandler
        if (itemHandler != null) {
            itemHandler.onItemClick.invoke(item!!)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L
        }
        requestRebind()
    }

    /**
     * No observables are registered by this binding, so no field change is ever handled here.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    /**
     * Bit 0x1 marks item data dirty. From flags 0, the next pass sees 1 and 5 = 1, so it refreshes
     * all texts and the image. It also sees 1 and 4 = 0, so the listener is not reattached.
     */
    override fun setItemHandler(TaskHandler: RecItemAdapter.RecItem?) {
        this.mItemHandler = TaskHandler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }
    /**
     * Bit 0x2 is outside both masks in executeBindings, so this setter causes no view writes and
     * only changes whom onClick calls.
     */
    override fun setTaskHandler(ItemHandler: RecItemAdapter.RecItemViewHolder?) {
        this.mTaskHandler = ItemHandler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val item = mItemHandler
        var count: String? = null
        var time: String? = null
        var status: String? = null
        var cover: String? = null
        var title: String? = null
        var summary: String? = null
        // Mask 5 means item changed (0x1) or full invalidation (0x4).
        if ((dirtyFlags and 5L) != 0L) {
            var data: CommunityReportDetailBean? = null
            // With a null item or bean, the matching values stay null and are passed on to the
            // views as null.
            if (item != null) {
                count = item.day
                time = item.weekday
                status = item.month
                data = item.bean
            }
            if (data != null) {
                cover = data.cover
                title = data.title
                summary = data.summary
            }
        }
        if ((dirtyFlags and 5L) != 0L) {
            ImageBindingAdapter.loadImage(this.avatarImage, cover, null, 0)
            // The pairing is as written: titleText gets month, subtitleText weekday, timeText
            // summary, countText day and statusText the bean title.
            TextViewBindingAdapter.setText(this.titleText, status)
            TextViewBindingAdapter.setText(this.subtitleText, time)
            TextViewBindingAdapter.setText(this.timeText, summary)
            TextViewBindingAdapter.setText(this.countText, count)
            TextViewBindingAdapter.setText(this.statusText, title)
        }
        if ((dirtyFlags and 4L) != 0L) {
            ClickHelper.setDebouncedClickListener(this.root, this.onRootClickListener)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        init {
            // Slot 7 is the view the constructor casts to CustomGradientView.
            sViewsWithIds.put(R.id.gradientBg, 7)
        }
    }

    /**
     * Every variable id reports false; data arrives only through the typed setters.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}

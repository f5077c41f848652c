/*
 * Binds one task list row: it shows the item's title and URL text and sends taps on the row and on
 * the publish text to the view holder. The setters mark dirty bits and request a rebind.
 * executeBindings snapshots and clears those bits under a lock and rewrites both texts when the
 * item changed or on a full rebind. The two debounced click handlers are attached only on the full
 * rebind that init schedules. Clicks read the item and listener at the moment of the tap.
 */
package app.community.databinding

import callback.ClickListener

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import app.community.list.TaskItemAdapter
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.community.impl.R

/**
 * Slot 4 comes from the coverIv id and the other slots from binding tags; each is cast to the view
 * type passed to the base class.
 */
class TaskItemBinding private constructor(bindingComponent: DataBindingComponent?, view: View, os: Array<Any?>) : CoverBindingBase(bindingComponent, view, os[4] as RoundCornerImageView, os[2] as TextView, os[1] as TextView, os[3] as RoundCornerTextView), ClickListener.Listener {
    /**
     * Replaced with 0x4 by the invalidateAll call at the end of init.
     */
    var mDirtyFlags: Long = -1L

    val rootLayout: RoundCornerConstraintLayout

    val publishClickListener: ClickListener

    val itemClickListener: ClickListener
    public override fun setItem(item: TaskItemAdapter.TaskItem?) {
        this.mItem = item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    /**
     * Bit 0x2 lies outside both masks executeBindings checks, so only onClick sees a new listener.
     */
    public override fun setListener(listener: TaskItemAdapter.TaskItemViewHolder?) {
        this.mListener = listener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    public override fun executeBindings() {
        var manusUrlItemTaskItem: String? = null
        var titleItemTaskItem: String? = null
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val itemTaskItem = this.mItem
        // Mask 0x5 covers a new item (0x1) and a full rebind (0x4).
        val callDrawableDif = (dirtyFlags and 0x5L) != 0L
        // With a null item both texts stay null and are still written, so a reused row drops the
        // previous task's text.
        if (callDrawableDif && itemTaskItem != null) {
            manusUrlItemTaskItem = itemTaskItem.manusUrl
            titleItemTaskItem = itemTaskItem.title
        }
        if (callDrawableDif) {
            TextViewBindingAdapter.setText(this.manusUrlTv, manusUrlItemTaskItem)
            TextViewBindingAdapter.setText(this.titleTv, titleItemTaskItem)
        }
        if ((dirtyFlags and 0x4L) != 0L) {
            ClickHelper.setDebouncedClickListener(this.rootLayout, this.itemClickListener)
            ClickHelper.setDebouncedClickListener(this.publishTv, this.publishClickListener)
        }
    }

    /**
     * Id 1 is the whole row and id 2 the publish text; if a listener is set but no item is,
     * item_!! throws.
     */
    public override fun onClick(sourceId: Int) {
        when(sourceId) {
            1 -> {
                val item_ = this.mItem
                val listener_ = this.mListener
                if (listener_ != null) {
                    listener_.clickListener.invoke(item_!!)
                }
            }
            2 -> {
                val item_ = this.mItem
                val listener_ = this.mListener
                if (listener_ != null) {
                    listener_.publishListener.invoke(item_!!)
                }
            }
        }
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        super.requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Five view slots: indices 0–3 come from binding tags and index 4 from sViewsWithIds.
     */
    public constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, mapBindings(bindingComponent, view, 5, null, sViewsWithIds))

    companion object {
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.coverIv, 4)
        }
    }

    init {
        manusUrlTv.setTag(null)
        titleTv.setTag(null)
        this.rootLayout = os[0] as RoundCornerConstraintLayout
        this.rootLayout.setTag(null)
        publishTv.setTag(null)
        setRootTag(view)
        this.publishClickListener = ClickListener(this, 2)
        this.itemClickListener = ClickListener(this, 1)
        invalidateAll()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}

/*
 * Binds one category tab row: it shows the item's displayName in tabNameTv and forwards taps on
 * the whole row to the presenter's listener. setItem and setPresenter only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, updates the text when the item or full-rebind bit is set, and attaches the click listener
 * only on a full rebind. The click handler reads item and presenter at tap time, so a presenter
 * change rewrites no view.
 */
package app.community.databinding

import callback.ClickListener

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.community.impl.R
import app.community.list.CategoryTabAdapter

/**
 * Slot 0 is the root container, and slots 1 to 3 go to the base class.
 */
class TabItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : TabItemBindingBase(
    view,
    bindings[3] as FrameLayout,
    bindings[2] as ImageView,
    bindings[1] as TextView,
    bindingComponent
), ClickListener.Listener {

    /**
     * mapBindings fills four slots from the inflated view, finding tabImgIv and tabNameContainer
     * by their ids.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds)
    )

    // Bit 0x1 tracks the item, 0x2 the presenter, 0x4 a full rebind.
    var mDirtyFlags = -1L
    val tabContainer: ConstraintLayout
    /**
     * This single listener is created once with id 1 and attached only on a full rebind.
     */
    val mCallback1: ClickListener

    init {
        tabContainer = bindings[0] as ConstraintLayout
        tabContainer.setTag(null)
        tabNameTv.setTag(null)
        setRootTag(view)
        mCallback1 = ClickListener(this, 1)
        // Starts from a full rebind, so the first pass attaches the click listener and sets the
        // text.
        invalidateAll()
    }

    /**
     * Passes the current item, which may be null, to the presenter's listener; nothing happens if
     * the presenter or its listener is null.
     */
    override fun onClick(sourceId: Int) {
        val itemRequested = this.item
        val presenter = this.presenter
        if (presenter != null) {
            val presenterListener = presenter.listener
            if (presenterListener != null) {
                presenterListener.invoke(itemRequested)
            }
        }
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val item = this.item
        // The mask 0x5 is the item bit plus the full-rebind bit, so the presenter bit 0x2 alone
        // updates nothing; for example, setPresenter leaves the text unchanged.
        val itemFlags = dirtyFlags and 0x5L
        // A null item clears the text.
        val itemDisplayName = if (itemFlags != 0L && item != null) item.displayName else null
        if ((dirtyFlags and 0x4L) != 0L) {
            ClickHelper.setDebouncedClickListener(tabContainer, mCallback1)
        }
        if (itemFlags != 0L) {
            TextViewBindingAdapter.setText(tabNameTv, itemDisplayName)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Overwrites the flags with only 0x4, which the text mask 0x5 also covers.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    /**
     * Always returns false, so no observed field ever triggers a rebind here.
     */
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setItem(item: CategoryTabAdapter.CategoryTabItem?) {
        this.item = item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setPresenter(presenter: CategoryTabAdapter.CategoryTabViewHolder?) {
        this.presenter = presenter
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            // Ids of views with no bound data, placed into slots 2 and 3.
            put(R.id.tabImgIv, 2); put(R.id.tabNameContainer, 3)
        }
    }

    /**
     * Always returns false.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}

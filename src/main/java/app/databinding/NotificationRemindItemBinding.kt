/*
 * Binds one reminder-notification row. The summary item supplies a bean and a time.
 * executeBindings writes four values into four text views: the time, the content summary from the
 * bean's extra, the content and the title. The flags follow the same scheme as the like row:
 * setSummaryItem sets bit 1, setDetailItem sets bit 2 and invalidateAll sets bit 4, and only bits
 * 1 and 4 rewrite text. A debounced click on the root, attached during a full invalidate, passes
 * the summary item to the detail item's onClickListener.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.NotificationRemindBean
import cn.pelrodor.ai.common.util.ClickHelper
import androidx.databinding.adapters.TextViewBindingAdapter
import callback.ClickListener
import account.notification.ui.NotificationRemindAdapter

/**
 * Slots 4, 3 and 1 go to the parent constructor, and slots 0 and 2 become rootView and timeView in
 * init.
 */
class NotificationRemindItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : PairItemBinding(
    bindingComponent,
    root,
    bindings.get(4) as TextView?,
    bindings.get(3) as TextView?,
    bindings.get(1) as TextView?
), ClickListener.Listener {
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    @JvmField
    var mDirtyFlags: Long = -1L
    @JvmField
    val rootView: LinearLayout
    @JvmField
    val timeView: TextView
    @JvmField
    val clickCallback: ClickListener

    /**
     * Maps the inflated tree into 6 slots, with slot 5 found by the redDotIv id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds)
    )

    /**
     * Both values are read at click time. A null summaryItem together with a detail item that has
     * a callback makes the !! throw.
     */
    override fun onClick(sourceView: Int) {
        var item = summaryItem
        var vm = detailItem
        vm?.onClickListener?.invoke(item!!)
    }

    init {
        this.rootView = (bindings.get(0) as LinearLayout?).apply {
            this?.setTag(null)
        }!!
        // Unlike the rootView cast, this cast is to a non-null type, so a null slot 2 throws here
        // during construction.
        this.timeView = (bindings.get(2) as TextView).apply {
            this.setTag(null)
        }
        this.titleText.setTag(null)
        this.subtitleText.setTag(null)
        this.valueText.setTag(null)


        setRootTag(root)
        this.clickCallback = ClickListener(this, 1)
        invalidateAll();
    }

    /**
     * Reads and zeroes mDirtyFlags under the lock, then works from the copy, so concurrent setters
     * schedule a fresh pass.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        var item = this.summaryItem;

        var time: String? = null
        var remindBean: NotificationRemindBean? = null
        var title: String? = null
        var subTitle: String? = null
        var contentString: String? = null

        if ((dirtyFlags and 5L) != 0L) {
            if (item != null) {
                remindBean = item.bean
                time = item.time
            }

            // extra is optional. Without it, contentString stays null and titleText receives null.
            if (remindBean != null) {
                title = remindBean.title
                subTitle = remindBean.content
                contentString = remindBean.extra?.contentSummary
            }
        }

        // Bit 4 comes only from invalidateAll, so the listener is set at construction and after
        // any later full invalidate.
        if ((dirtyFlags and 4L) != 0L) {
            ClickHelper.setDebouncedClickListener(this.rootView, this.clickCallback)
        }

        if ((dirtyFlags and 5L) != 0L) {
            TextViewBindingAdapter.setText(timeView, time)
            TextViewBindingAdapter.setText(titleText, contentString)
            TextViewBindingAdapter.setText(subtitleText, subTitle)
            TextViewBindingAdapter.setText(valueText, title)
        }


    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    /**
     * Overwrites any pending bits 1 and 2 with 4. The text still refreshes, because mask 5
     * includes bit 4.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L
        }

        this.requestRebind()
    }

    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        return false
    }

    override fun setSummaryItem(item: NotificationRemindAdapter.NotificationRemindItem?) {
        this.summaryItem = item
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }

        this.notifyPropertyChanged(3)
        this.requestRebind()
    }

    /**
     * Bit 2 triggers no view update, since the detail item is read only in onClick.
     */
    override fun setDetailItem(vm: NotificationRemindAdapter.NotificationRemindViewHolder?) {
        this.detailItem = vm
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2L
        }

        this.notifyPropertyChanged(4)
        this.requestRebind()
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray =
            SparseIntArray().apply {
                this.put(R.id.redDotIv, 5)
            }
    }
}

/*
 * Binds an UploadItem and an UploadViewHolder to a row made of a ConstraintLayout root and one
 * text view. Each setter stores its value, sets a dirty bit under the object lock and requests a
 * rebind. executeBindings then takes and clears those bits and writes the item's displayText into
 * the text view. A click on the root goes through clickCallback to onClick, which hands the
 * current item to the delegate's onClick lambda.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.ui.misc.UploadAdapter.UploadItem
import app.ui.misc.UploadAdapter.UploadViewHolder
import callback.ClickListener
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.home.impl.R

/**
 * 带箭头的文字项DataBinding实现
 */
class ArrowItemBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : TextItemBinding(component, root, bindings[1] as TextView), ClickListener.Listener {

    /**
     * Pending work as bits, where bit 2 means the delegate was set. Init replaces the -1 start
     * through invalidateAll, and every read or write of this field happens inside
     * synchronized(this).
     */
    @JvmField
    var dirtyFlags = -1L

    @JvmField
    val rootLayout: ConstraintLayout

    @JvmField
    val clickCallback: ClickListener

    /**
     * There are three binding slots: slot 0 is the tagged root, slot 1 the tagged text view, and
     * slot 2 the view with id arrowIv.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewsWithIds))

    init {
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        textView.tag = null
        setRootTag(root)
        clickCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * sourceId is ignored because this binding creates only one callback. The item and delegate
     * are read when the click happens, so a delegate set after binding takes effect without a
     * rebind, and a null delegate drops the click.
     */
    override fun onClick(sourceId: Int) {
        val item = this.viewModel
        val handler = this.delegate
        if (handler != null) {
            handler.onClick.invoke(item)
        }
    }

    public override fun executeBindings() {
        val flags = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val item = this.viewModel
        // 1: 数据项变化，4: 首次绑定
        val changed = 5L and flags
        // Only bits 1 and 4 reach the text. For example, calling setDelegate alone leaves flags =
        // 2, so changed = 0 and the view is not touched; a null item with changed set writes null,
        // which clears the text.
        val text = if (changed != 0L && item != null) item.displayText else null
        if ((flags and 4L) != 0L) {
            ClickHelper.setDebouncedClickListener(rootLayout, clickCallback)
        }
        if (changed != 0L) {
            TextViewBindingAdapter.setText(textView, text)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }

    override fun setViewModel(item: UploadItem?) {
        this.viewModel = item
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setDelegate(handler: UploadViewHolder?) {
        this.delegate = handler
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    companion object {
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            viewsWithIds.put(R.id.arrowIv, 2)
        }
    }
}

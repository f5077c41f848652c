/*
 * Binds an AttachmentTypeItem and an AttachmentTypeViewHolder to a rounded-corner row whose icon
 * and name views are passed to the superclass. Each setter stores its value, sets a dirty bit
 * under the lock and requests a rebind. executeBindings acts only on the full-rebind bit, where it
 * attaches clickCallback to the root. Clicks then reach onClick, which passes the current item's
 * attachmentType to the handler's clickListener lambda.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.attachment.ui.AttachmentTypeAdapter.AttachmentTypeItem
import app.attachment.ui.AttachmentTypeAdapter.AttachmentTypeViewHolder
import callback.ClickListener
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.home.impl.R

/**
 * 附件类型项DataBinding实现
 */
class AttachmentItemBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SelectionItemBinding(
    root,
    bindings[1] as ImageView,
    bindings[2] as TextView,
    component
), ClickListener.Listener {

    /**
     * Bits: 1 means the item was set, 2 the handler was set, and 4 a full rebind. Init replaces
     * the -1 start through invalidateAll.
     */
    @JvmField
    var dirtyFlags = -1L

    @JvmField
    val rootLayout: RoundCornerConstraintLayout

    @JvmField
    val clickCallback: ClickListener

    /**
     * Slot 0 is the tagged root, and slots 1 and 2 are the views with ids iconIv and
     * attachmentTypeNameTv, in the same order as the superclass arguments.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewsWithIds))

    init {
        rootLayout = bindings[0] as RoundCornerConstraintLayout
        rootLayout.tag = null
        setRootTag(root)
        clickCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Both fields are read when the click happens. A null handler drops the click, while a null
     * item still calls the lambda, with null as the attachment type.
     */
    override fun onClick(sourceId: Int) {
        val model = this.itemHandler
        val handler = this.clickListener
        if (handler != null) {
            handler.clickListener.invoke(model?.attachmentType)
        }
    }

    public override fun executeBindings() {
        val flags = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        // 4: 首次绑定
        if ((flags and 4L) != 0L) {
            // This is a plain listener with no debounce. After setItemHandler or setClickListener
            // alone (flags 1 or 2), this method runs but changes no view.
            rootLayout.setOnClickListener(clickCallback)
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

    override fun setItemHandler(model: AttachmentTypeItem?) {
        this.itemHandler = model
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(1)
        requestRebind()
    }

    override fun setClickListener(handler: AttachmentTypeViewHolder?) {
        this.clickListener = handler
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
            viewsWithIds.put(R.id.iconIv, 1)
            viewsWithIds.put(R.id.attachmentTypeNameTv, 2)
        }
    }
}

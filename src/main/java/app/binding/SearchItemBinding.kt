/*
 * Binds a QuestionItem (mHandlerA) and a QuestionViewHolder (mHandlerB) to a ConstraintLayout row
 * whose actionText shows the item's displayText. Each setter sets a dirty bit under the lock and
 * requests a rebind. executeBindings consumes the bits, installs a debounced click listener on the
 * root during a full rebind, and refreshes the text when the item changed. Clicks pass mHandlerA
 * to mHandlerB's onClick lambda.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.ui.misc.ResearchQuestionAdapter.QuestionItem
import app.ui.misc.ResearchQuestionAdapter.QuestionViewHolder
import callback.ClickListener
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.home.impl.R

/**
 * 搜索项DataBinding实现
 */
class SearchItemBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ItemActionBindingBase(component, root, bindings[1] as TextView), ClickListener.Listener {

    /**
     * Bit 2 marks an mHandlerB change. Any set bit makes hasPendingBindings return true, and the
     * field is only touched under synchronized(this).
     */
    @JvmField
    var dirtyFlags = -1L

    @JvmField
    val rootLayout: ConstraintLayout

    @JvmField
    val clickCallback: ClickListener

    /**
     * There are four slots: slot 0 is the root and slot 1 is actionText, both found by tag, and
     * slots 2 and 3 are the views with ids searchIv and arrowIv.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, viewsWithIds))

    init {
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        actionText.tag = null
        setRootTag(root)
        clickCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Both fields are read when the click happens, and nothing is done while mHandlerB is null.
     */
    override fun onClick(sourceId: Int) {
        val item = this.mHandlerA
        val handler = this.mHandlerB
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
        val item = this.mHandlerA
        // 1: 数据项变化，4: 首次绑定
        val changed = 5L and flags
        // Example: after setHandlerA, flags = 1, so changed = 1 and the text is reset from
        // displayText, becoming null when the item is null. After setHandlerB alone, flags = 2 and
        // the view is left as it is.
        val text = if (changed != 0L && item != null) item.displayText else null
        if ((flags and 4L) != 0L) {
            ClickHelper.setDebouncedClickListener(rootLayout, clickCallback)
        }
        if (changed != 0L) {
            TextViewBindingAdapter.setText(actionText, text)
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

    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun setHandlerA(item: QuestionItem?) {
        this.mHandlerA = item
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setHandlerB(handler: QuestionViewHolder?) {
        this.mHandlerB = handler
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
            viewsWithIds.put(R.id.searchIv, 2)
            viewsWithIds.put(R.id.arrowIv, 3)
        }
    }
}

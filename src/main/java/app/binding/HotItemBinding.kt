/*
 * Binds a RecommendItem and a RecommendViewHolder to a LinearLayout row that holds a rounded image
 * and a title. executeBindings takes and clears the dirty bits under the lock. When the item
 * changed or a full rebind is due, it loads the HotItem's icon through ImageLoader and sets the
 * HotItem's text on the title. The root gets a debounced click listener on each full rebind, and
 * clicks send the current item to the presenter's onClickListener lambda.
 */
package app.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.ui.misc.RecommendVerticalAdapter.RecommendItem
import app.ui.misc.RecommendVerticalAdapter.RecommendViewHolder
import callback.ClickListener
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.common.util.ImageLoader

/**
 * 热门项DataBinding实现
 */
class HotItemBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : RoundImageItemBinding(
    component,
    root,
    bindings[1] as RoundCornerImageView,
    bindings[2] as TextView
), ClickListener.Listener {

    /**
     * Bits: 1 means the item was set, 2 the presenter was set, and 4 a full rebind. The field is
     * only touched under synchronized(this).
     */
    @JvmField
    var dirtyFlags = -1L

    @JvmField
    val rootLayout: LinearLayout

    @JvmField
    val clickCallback: ClickListener

    /**
     * No id map is passed, so all three slots (root, image and title) are found through their
     * binding tags.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, null))

    init {
        mImageView.tag = null
        rootLayout = bindings[0] as LinearLayout
        rootLayout.tag = null
        mTitleView.tag = null
        setRootTag(root)
        clickCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * The item and presenter are read when the click happens, so a presenter set later needs no
     * rebind. Without a presenter the click is dropped.
     */
    override fun onClick(sourceId: Int) {
        val item = this.mPreviewItem
        val handler = this.mPresenter
        if (handler != null) {
            handler.onClickListener.invoke(item)
        }
    }

    public override fun executeBindings() {
        val flags = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val item = this.mPreviewItem
        // 1: 数据项变化，4: 首次绑定
        val changed = 5L and flags
        // Bit 2 is left out of changed because onClick picks up a presenter change directly and no
        // view depends on it.
        val icon: String?
        val text: String?
        if (changed != 0L) {
            // A null item or a null recItem gives a null icon and null text, and both are still
            // applied. The title is cleared instead of keeping the previous row's text.
            val hotItem: HotItem? = item?.recItem
            if (hotItem != null) {
                icon = hotItem.icon
                text = hotItem.text
            } else {
                text = null
                icon = null
            }
        } else {
            text = null
            icon = null
        }
        if (changed != 0L) {
            ImageLoader.loadImage(mImageView.context, icon, mImageView, 0)
            TextViewBindingAdapter.setText(mTitleView, text)
        }
        if ((flags and 4L) != 0L) {
            ClickHelper.setDebouncedClickListener(rootLayout, clickCallback)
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

    override fun setPreviewItem(item: RecommendItem?) {
        this.mPreviewItem = item
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setPresenter(handler: RecommendViewHolder?) {
        this.mPresenter = handler
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }
}

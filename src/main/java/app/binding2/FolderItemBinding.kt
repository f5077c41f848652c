/*
 * Binds one folder row to a FolderItemAdapter.SpaceItem. It shows the title and the file count,
 * picks a cover icon by whether the space is the default one, and shows a highlighted background
 * and a visible arrow while the item's checkedState LiveData is true. Setters and the LiveData
 * change callback OR bits into mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and writes only the views whose inputs changed. Bit 0x1 marks
 * checkedState, 0x2 the item, 0x4 the click handler and 0x8 a full refresh. A row click comes back
 * through mClickCallback to onClick and goes to the handler's clickListener along with the current
 * item.
 */
package app.binding2

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.adapters.TextViewBindingAdapter as TextBindingAdapter
import callback.ClickListener
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import spaces.adapter.FolderItemAdapter

/**
 * The five-slot bindings array holds the root layout at index 0, the cover at 1, the subtitle at
 * 2, the title at 3 and the arrow at 4; the base class receives the four non-root views in that
 * order.
 */
class FolderItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>,
) :
    BaseSpaceItemBinding(bindingComponent, view,
        bindings[1] as RoundCornerImageView,
        bindings[3] as TextView,
        bindings[2] as TextView,
        bindings[4] as ImageView), ClickListener.Listener {
    /**
     * Starts at -1, so every bit is set until init calls invalidateAll, which narrows it to the
     * full-refresh bit 8.
     */
    var mDirtyFlags: Long = -1
    // views
    val rootLayout: RoundCornerConstraintLayout
    /**
     * Only one click callback exists (id 1), so onClick does not look at the index it is given.
     */
    val mClickCallback: ClickListener

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null))

    init {
        this.coverIv.tag = null
        this.subtitleTv.tag = null
        this.titleTv.tag = null
        this.rootLayout = bindings[0] as RoundCornerConstraintLayout
        this.rootLayout.tag = null
        this.arrowIv.tag = null
        setRootTag(view)
        // listeners
        mClickCallback = ClickListener(this, 1)
        // Schedules the first bind, which is the only place the debounced click listener gets
        // attached, because that step needs bit 8.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 8 already lies inside both masks 0xa and 0xb, so a
            // full refresh reruns every section of executeBindings.
            this.mDirtyFlags = 8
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

    /**
     * No variable ids are accepted; the item and the handler arrive only through the typed
     * setters.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                // Slot 0 is the checkedState registration made in executeBindings.
                return this.onChangeItemModelCheckedState(`object` as androidx.lifecycle.MutableLiveData<*>?, fieldId)
            }
        }
        return false
    }

    private fun onChangeItemModelCheckedState(ItemModelCheckedState: androidx.lifecycle.MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x1
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // Reads and clears the flags in one lock, so a change that arrives during binding sets
        // fresh bits for the next pass instead of being wiped.
        var dirtyFlags = synchronized(this) {
            this.mDirtyFlags.also {
                this.mDirtyFlags = 0
            }
        }
        val itemModel = this.itemModel
        var backgroundColor = 0
        var coverDrawable: Drawable? = null
        var fileCountText: String? = null
        var name: String? = null
        var arrowVisibility = 0
        // 0xb combines checkedState 0x1, item 0x2 and full refresh 0x8; a handler-only change
        // (0x4) computes nothing here.
        if ((dirtyFlags and 0xbL) != 0L) {
            // 0xa means the item changed or a full refresh is running. For a checkedState-only
            // change, dirtyFlags is 0x1, and 0x1 and 0xa is 0, so text and cover are neither
            // reread nor written, while background and arrow still are.
            if ((dirtyFlags and 0xaL) != 0L) {
                var spaceInfo: SimpleSpaceInfo? = null
                if (itemModel != null) {
                    // read itemModel.spaceInfo
                    spaceInfo = itemModel.spaceInfo
                    fileCountText = itemModel.fileCountText
                    name = itemModel.name
                }
                // Without an item or spaceInfo, the regular folder icon is used.
                val isDefault = if (spaceInfo != null) spaceInfo.isDefault else false
                if ((dirtyFlags and 0xaL) != 0L) {
                    dirtyFlags = if (isDefault) {
                        dirtyFlags or 0x80L
                    } else {
                        dirtyFlags or 0x40L
                    }
                }
                coverDrawable = AppCompatResources.getDrawable(coverIv.context,
                    if (isDefault) R.drawable.spaces_default_folder_ic else R.drawable.spaces_folder_ic)
            }
            // read itemModel.checkedState
            val checkedState = if (itemModel != null) itemModel.checkedState else null
            // Registers slot 0 again on each pass, so after setItemModel the new item's
            // checkedState becomes the observed source.
            updateLiveDataRegistration(0, checkedState)
            // safeUnbox turns a null value into false, so a missing item or an unset state draws
            // as unchecked.
            val checked = ViewDataBinding.safeUnbox(checkedState?.value)
            if ((dirtyFlags and 0xbL) != 0L) {
                dirtyFlags = if (checked) {
                    dirtyFlags or 0x220L
                } else {
                    dirtyFlags or 0x110L
                }
            }
            backgroundColor = getColorFromResource(
                rootLayout,
                if (checked) cn.pelrodor.ai.common.util.R.color.spaces_selected_bg_color
                else cn.pelrodor.ai.common.util.R.color.transparent)
            // 0 is View.VISIBLE and 8 is View.GONE; the arrow shows only while checked.
            arrowVisibility = if (checked) 0 else 8
        }
        if ((dirtyFlags and 0xaL) != 0L) {
            coverIv.background = coverDrawable
            TextBindingAdapter.setText(subtitleTv, fileCountText)
            TextBindingAdapter.setText(titleTv, name)
        }
        if ((dirtyFlags and 0xbL) != 0L) {
            rootLayout.background = ColorDrawable(backgroundColor)
            arrowIv.visibility = arrowVisibility
        }
        // Only the full-refresh bit attaches the click listener, so it is set on the first bind
        // and after invalidateAll, not on every item change.
        if ((dirtyFlags and 8L) != 0L) {
            ClickHelper.setDebouncedClickListener(rootLayout, mClickCallback)
        }
    }

    override fun setItemModel(itemModel: FolderItemAdapter.SpaceItem?) {
        this.itemModel = itemModel
        synchronized(this) {
            // 0x2 lies in both 0xa and 0xb, so a new item refreshes the text, the cover, the
            // background and the arrow.
            this.mDirtyFlags = this.mDirtyFlags or 0x2
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setClickHandler(ClickHandler: FolderItemAdapter.FolderItemViewHolder?) {
        this.clickHandler = ClickHandler
        synchronized(this) {
            // 0x4 is in none of the masks executeBindings tests, so this rebind writes no views;
            // onClick reads clickHandler directly.
            this.mDirtyFlags = this.mDirtyFlags or 0x4
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    override fun onClick(index: Int) {
        // ClickCallback
        val itemModel = this.itemModel
        val clickHandler = this.clickHandler
        // A click that arrives before a handler is set is dropped.
        if (clickHandler != null) {
            clickHandler.clickListener.invoke(itemModel!!)
        }
    }
}

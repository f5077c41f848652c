/*
 * Binds one folder row of a folder selector to a FolderSelectorAdapter item and its view holder.
 * The setters and two LiveData observers each OR a bit into dirtyFlags and request a rebind;
 * executeBindings then takes those bits and updates only the views whose masks they hit. Bit 1
 * follows item.checkedState, bit 2 item.expandState, bit 4 a new item, bit 8 a new listener and
 * bit 16 a full invalidate. Clicks go through two ClickListener ids to onClick, which reads the
 * current item and listener at click time, so a listener change needs no view update.
 */
package app.binding2

import spaces.adapter.FolderSelectorAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.core.content.ContextCompat
import androidx.databinding.adapters.TextViewBindingAdapter as TextAdapter
import callback.ClickListener
import cn.pelrodor.ai.common.util.ClickHelper.setDebouncedClickListener
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo

/**
 * The arrowIv id from sViewsWithIds fills slot 5, which is passed first to the base; the remaining
 * slots 0 to 4 hold the five views whose tags init clears.
 */
class SpaceFolderBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : DialogActionsBinding(
    component,
    view,
    bindings[5] as ImageView,
    bindings[1] as View,
    bindings[2] as ImageView,
    bindings[3] as TextView,
    bindings[4] as ImageView
),
    ClickListener.Listener {
    // pending rebind bits; -1 marks everything dirty
    var dirtyFlags: Long = -1L

    /**
     * Root row layout; it receives the item click callback.
     */
    val mboundView0: ConstraintLayout

    val checkIconCallback: ClickListener

    val itemClickCallback: ClickListener

    constructor(container: DataBindingComponent?, root: View) : this(
        container,
        root,
        ViewDataBinding.mapBindings(
            container,
            root,
            6,
            null,
            SpaceFolderBinding.Companion.sViewsWithIds
        )
    )

    /**
     * invalidateAll at the end replaces the initial -1 with 16, so the first pass binds every view
     * and attaches both click listeners.
     */
    init {
        divider.setTag(null)
        folderIcon.setTag(null)
        label.setTag(null)
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.setTag(null)
        checkIcon.setTag(null)
        setRootTag(view)
        checkIconCallback = ClickListener(this, 2)
        itemClickCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Id 1 is the whole row and id 2 is the check icon.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            // A row click needs both item and listener. An expanded item rotates the holder
            // binding's arrow to -90 degrees and is passed to foldListener; a collapsed one
            // rotates the arrow back to 0 and goes to itemClickListener.
            1 -> {
                val item = this.item
                val listener = this.listener
                if (listener != null && item != null) {
                    val model = item
                    val vb = listener.binding
                    if (model.expanded) {
                        vb.arrowIv.animate().rotation(-90f).start()
                        listener.foldListener.invoke(item)
                    } else {
                        vb.arrowIv.animate().rotation(0f).start()
                        listener.itemClickListener.invoke(item)
                    }

                }

            }
            // A check icon click needs only a listener, so folderSelectListener may receive a null
            // item.
            2 -> {
                val item = this.item
                val listener = this.listener
                if (listener != null) {
                    listener.folderSelectListener.invoke(item)
                }
            }
        }
    }

    /**
     * Every variable id is reported as unknown; item and listener are set only through their own
     * setters.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * The dirty bits are copied and cleared under the lock, so any change made during this pass
     * queues another one.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }

        val item = this.item

        var itemSpaceInfo: SimpleSpaceInfo? = null
        var expandStateSelected: Boolean = false
        var expandStateValue: Boolean? = null
        var checkedStateValue: Boolean? = null
        var checkedStateSelected: Boolean = false
        var dividerVisibility: Int = 0
        var name: String? = null
        var drawable: Drawable? = null
        var drawable1: Drawable? = null
        var liveDataSelected: Boolean = false
        var isDefault: Boolean = false

        // 23 is 16|4|2|1, so any bit except the listener bit 8 recomputes values. Example: setItem
        // alone gives 4, so all three inner blocks run, because 20, 21 and 22 each include 4.
        if ((dirtyFlags and 23L) != 0L) {

            // 20 is 16|4. A null item leaves selected false and name null, which gives a visible
            // divider and the plain folder icon.
            if ((dirtyFlags and 20L) != 0L) {

                if (item != null) {
                    liveDataSelected = item.selected
                    // read item.getSpaceInfo()
                    itemSpaceInfo = item.spaceInfo
                    // read item.getName()
                    name = item.name
                }
                if ((dirtyFlags and 20L) != 0L) {
                    if (liveDataSelected) {
                        dirtyFlags = dirtyFlags or 256L
                    } else {
                        dirtyFlags = dirtyFlags or 128L
                    }
                }
                // A selected row hides its divider: selected true gives GONE, and false gives
                // VISIBLE.
                if ((dirtyFlags and 20L) != 0L) {
                    if (liveDataSelected) {
                        dividerVisibility = View.GONE
                    } else {
                        dividerVisibility = View.VISIBLE
                    }
                }

                // A missing spaceInfo counts as not default.
                isDefault = if (itemSpaceInfo != null) itemSpaceInfo.isDefault else false

                if ((dirtyFlags and 20L) != 0L) {
                    if (isDefault) {
                        dirtyFlags = dirtyFlags or 1024L
                    } else {
                        dirtyFlags = dirtyFlags or 512L
                    }
                }
                // Default spaces get spaces_default_folder_ic and all others get spaces_folder_ic,
                // both loaded from the folder icon's context.
                if (isDefault) {
                    val context: Context = folderIcon.getContext()
                    drawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.spaces_default_folder_ic
                    )
                } else {
                    val context: Context = folderIcon.getContext()
                    drawable = ContextCompat.getDrawable(context, R.drawable.spaces_folder_ic)
                }
            }


            // 21 is 16|4|1: a new item or a checkedState change. Registering under local id 0
            // moves the observer to the current item's LiveData, or drops it when item is null.
            if ((dirtyFlags and 21L) != 0L) {

                val itemCheckedState = item?.checkedState
                updateLiveDataRegistration(0, itemCheckedState)


                checkedStateValue =
                        if (itemCheckedState != null) itemCheckedState.value
                        else null

                // safeUnbox turns a null LiveData value, or a null item, into false.
                checkedStateSelected = safeUnbox(checkedStateValue)
            }


            // 22 is 16|4|2: a new item or an expandState change, which is observed under local id
            // 1.
            if ((dirtyFlags and 22L) != 0L) {

                val itemExpandState = item?.expandState
                updateLiveDataRegistration(1, itemExpandState)


                expandStateValue =
                        if (itemExpandState != null) itemExpandState.value
                        else null

                expandStateSelected = safeUnbox(expandStateValue)

                if ((dirtyFlags and 22L) != 0L) {
                    if (expandStateSelected) {
                        dirtyFlags = dirtyFlags or 64L
                    } else {
                        dirtyFlags = dirtyFlags or 32L
                    }
                }

                // The check icon image follows expandState: true shows
                // spaces_checkbox_partial_sel, while false or null shows spaces_checkbox_sel.
                if ((expandStateSelected)) {
                    val context: Context = checkIcon.getContext()
                    drawable1 = ContextCompat.getDrawable(
                        context,
                        R.drawable.spaces_checkbox_partial_sel
                    )
                } else {
                    val context: Context = checkIcon.getContext()
                    drawable1 = ContextCompat.getDrawable(context, R.drawable.spaces_checkbox_sel)
                }
            }
        }
        // Apply phase: each view is written only when its mask matches, so a lone checkedState
        // change (bit 1) touches only the selected state of checkIcon.
        if ((dirtyFlags and 20L) != 0L) {
            divider.visibility = dividerVisibility
            folderIcon.setBackground(drawable)
            TextAdapter.setText(label, name)
        }
        // Click listeners are attached only on a full invalidate, because the callbacks read item
        // and listener when clicked.
        if ((dirtyFlags and 16L) != 0L) {
            setDebouncedClickListener(mboundView0, itemClickCallback)
            setDebouncedClickListener(checkIcon, checkIconCallback)
        }


        if ((dirtyFlags and 22L) != 0L) {
            checkIcon.setImageDrawable(drawable1)
        }


        if ((dirtyFlags and 21L) != 0L) {
            checkIcon.setSelected(checkedStateSelected)
        }
    }

    /**
     * True while any bit is pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Assigns rather than ORs; 16 is inside every mask, so the next pass redoes every view.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 16
        }
        requestRebind()
    }

    /**
     * Called by the LiveData observers registered in executeBindings: local id 0 is checkedState,
     * 1 is expandState, and any other id is ignored.
     */
    override fun onFieldChange(
        localFieldId: Int,
        obj: Any?,
        fieldId: Int
    ): Boolean = when (localFieldId) {

        0 -> onChangeItemCheckedState(obj as MutableLiveData<*>, fieldId)
        1 -> onChangeItemExpandState(obj as MutableLiveData<*>, fieldId)
        else -> false
    }

    /**
     * Stores the item before marking bit 4 so the requested pass reads the new value.
     */
    override fun setItem(item: FolderSelectorAdapter.FolderSelectorItem?) {
        this.item = item
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4L
        }
        notifyPropertyChanged(1)
        requestRebind()
    }

    /**
     * Bit 8 is in no apply mask, so a new listener changes no view; onClick picks it up directly.
     */
    override fun setListener(listener: FolderSelectorAdapter.FolderSelectorViewHolder?) {
        this.listener = listener
        synchronized(this) {
            dirtyFlags = dirtyFlags or 8L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    /**
     * Only field id 0 counts as a change; it marks bit 1, so the next pass refreshes the selected
     * state of checkIcon.
     */
    private fun onChangeItemCheckedState(item: MutableLiveData<*>, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    /**
     * Field id 0 marks bit 2, so the next pass recomputes the check icon image.
     */
    private fun onChangeItemExpandState(item: MutableLiveData<*>, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2L
                }
                return true
            }
        }
        return false
    }

    companion object {
        val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.arrowIv, 5)
        }
    }
}

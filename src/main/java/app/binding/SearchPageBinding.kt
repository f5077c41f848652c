/*
 * Binds a SearchHistoryView to the search history page, where its hasHistory and editMode flags
 * decide which sections are visible and five click callbacks call back into the view.
 * setHistoryView, and changes to the two registered ObservableBoolean fields, set dirty bits and
 * request a rebind. executeBindings consumes the bits, re-reads and re-registers both fields, and
 * sets the visibilities. Click listeners are attached only on a full rebind, and onClick chooses
 * its action by the callback's source id.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.layout.LinearLayoutBinding
import callback.ClickListener
import cn.pelrodor.ai.common.util.fadeOutAndHide
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 搜索历史页DataBinding实现
 */
class SearchPageBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SearchHistoryBinding(
    component,
    root,
    bindings[12] as EditText,
    bindings[3] as FrameLayout,
    bindings[16] as FlexboxLayout,
    bindings[1] as ImageView,
    bindings[5] as ImageView,
    bindings[9]?.let { LinearLayoutBinding((it as View) as LinearLayout) },
    bindings[15] as LinearLayout,
    bindings[10] as LinearLayout,
    bindings[14] as RecyclerView,
    bindings[13] as SmartRefreshLayout,
    bindings[2] as TextView,
    bindings[8] as TextView,
    bindings[7] as TextView
), ClickListener.Listener {

    // Pending bits whose meanings are listed in executeBindings. The branch bits 16 to 512 set
    // there go only into that method's local copy, never into this field.
    @JvmField
    var dirtyFlags = -1L

    @JvmField
    val historyContentLayout: LinearLayout

    @JvmField
    val editLayout: LinearLayout

    @JvmField
    val finishEditCallback: ClickListener

    @JvmField
    val startEditCallback: ClickListener

    @JvmField
    val clearTextCallback: ClickListener

    @JvmField
    val clearHistoryCallback: ClickListener

    @JvmField
    val toggleInputCallback: ClickListener

    // There are seventeen slots: slots 0 to 8 are found by binding tag and slots 9 to 16 by the
    // ids in viewsWithIds.
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 17, null, viewsWithIds))

    init {
        historyContainer.tag = null
        clearContainer.tag = null
        clearIcon.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        historyContentLayout = bindings[4] as LinearLayout
        historyContentLayout.tag = null
        editLayout = bindings[6] as LinearLayout
        editLayout.tag = null
        titleText.tag = null
        emptyText.tag = null
        clearText.tag = null
        setRootTag(root)
        // Each source id selects one branch of onClick: 1 clears the input, 2 turns input off or
        // hides the view, 3 enters edit mode, 4 clears the history, and 5 leaves edit mode.
        finishEditCallback = ClickListener(this, 5)
        startEditCallback = ClickListener(this, 3)
        clearTextCallback = ClickListener(this, 1)
        clearHistoryCallback = ClickListener(this, 4)
        toggleInputCallback = ClickListener(this, 2)
        invalidateAll()
    }

    // Every branch reads historyView when the click happens and does nothing if it is null.
    override fun onClick(sourceId: Int) {
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3) {
                    if (sourceId != 4) {
                        if (sourceId == 5) {
                            val view = historyView
                            if (view != null) {
                                // Setting editMode notifies the registration made in
                                // executeBindings, which sets bit 2 and rebinds the edit
                                // visibilities.
                                view.editMode.set(false)
                                view.renderTags(null)
                            }
                        }
                    } else {
                        val view = historyView
                        if (view != null) {
                            // The list is emptied before saveHistory and renderTags run, so both
                            // see it empty.
                            view.history.clear()
                            view.saveHistory()
                            view.renderTags(null)
                        }
                    }
                } else {
                    val view = historyView
                    if (view != null) {
                        view.editMode.set(true)
                        view.renderTags(null)
                    }
                }
            } else {
                val view = historyView
                if (view != null) {
                    val inputLiveData = view.inputLiveData
                    // While input is true, a tap only sets it to false. A tap with input false or
                    // unset hides the whole history view.
                    if (inputLiveData.value == true) {
                        inputLiveData.postOrSetValue(false)
                    } else {
                        view.fadeOutAndHide()
                    }
                }
            }
        } else {
            val view = historyView
            if (view != null) {
                view.binding.searchInput.setText("")
            }
        }
    }

    public override fun executeBindings() {
        var flags = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val view = historyView
        var editIvVisibility = 0
        val historyVisibility: Int
        val editLayoutVisibility: Int
        // 1: hasHistory，2: editMode，4: historyView，8: 首次绑定
        if ((0xfL and flags) != 0L) {
            // 0xd covers bits 1, 4 and 8, so hasHistory is re-read when it changed, when a new
            // historyView arrived, or on a full rebind.
            val hasHistoryDirty = flags and 0xdL
            var editMode: ObservableBoolean? = null
            if (hasHistoryDirty != 0L) {
                val hasHistory: ObservableBoolean?
                if (view != null) {
                    hasHistory = view.hasHistory
                } else {
                    hasHistory = null
                }
                // Registers hasHistory as local field 0, so its changes return through
                // onFieldChange as bit 1. A null view passes null, which drops the earlier
                // registration.
                updateRegistration(0, hasHistory)
                val hasHistoryValue: Boolean
                if (hasHistory != null) {
                    hasHistoryValue = hasHistory.get()
                } else {
                    hasHistoryValue = false
                }
                if (hasHistoryDirty != 0L) {
                    // Bit 32 marks that history is present and bit 16 that it is absent. Both lie
                    // above the masks tested below, so they don't change which views get updated.
                    flags = flags or if (hasHistoryValue) 32L else 16L
                }
                if (!hasHistoryValue) {
                    // 8 is View.GONE and 0 is View.VISIBLE: with no history, or with no view at
                    // all, the history section is hidden.
                    historyVisibility = 8
                } else {
                    historyVisibility = 0
                }
            } else {
                historyVisibility = 0
            }
            // 0xe covers bits 2, 4 and 8, so edit mode is recomputed when it changes, when a new
            // view arrives, or on a full rebind.
            val editModeDirty = flags and 0xeL
            if (editModeDirty != 0L) {
                if (view != null) {
                    editMode = view.editMode
                }
                updateRegistration(1, editMode)
                val editing: Boolean
                if (editMode != null) {
                    editing = editMode.get()
                } else {
                    editing = false
                }
                if (editModeDirty != 0L) {
                    flags = flags or if (editing) 640L else 320L
                }
                // Example: editing true gives editLayout VISIBLE and clearIcon GONE. Editing
                // false, or a null view, gives editLayout GONE and leaves clearIcon at 0.
                editLayoutVisibility = if (editing) 0 else 8
                if (editing) {
                    editIvVisibility = 8
                }
            } else {
                editLayoutVisibility = 0
            }
        } else {
            historyVisibility = 0
            editLayoutVisibility = 0
        }
        // The callbacks are fields created once in init, so attaching them on each full rebind is
        // enough.
        if ((8L and flags) != 0L) {
            clearContainer.setOnClickListener(clearTextCallback)
            clearIcon.setOnClickListener(startEditCallback)
            titleText.setOnClickListener(toggleInputCallback)
            emptyText.setOnClickListener(finishEditCallback)
            clearText.setOnClickListener(clearHistoryCallback)
        }
        if ((0xeL and flags) != 0L) {
            clearIcon.visibility = editIvVisibility
            editLayout.visibility = editLayoutVisibility
        }
        if ((flags and 0xdL) != 0L) {
            historyContentLayout.visibility = historyVisibility
        }
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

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
            dirtyFlags = 8L
        }
        requestRebind()
    }

    // Only whole-object notifications (fieldId 0) on local field 0 or 1 set bit 1 or bit 2.
    // Returning true lets the base class request the rebind, while any other id returns false.
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        var changed = false
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false
            }
            if (fieldId == 0) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2L
                    changed = true
                }
            }
            return changed
        }
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
                changed = true
            }
        }
        return changed
    }

    // Sets bit 4, so the next executeBindings reads both observables of the new view and moves the
    // registrations to them.
    override fun setHistoryView(view: SearchHistoryView?) {
        historyView = view
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    companion object {
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            // Slot 9 is optional in the superclass call and is wrapped in a LinearLayoutBinding
            // only when it was found.
            viewsWithIds.put(R.id.ll_empty, 9)
            viewsWithIds.put(R.id.ll_input, 10)
            viewsWithIds.put(R.id.iv_search, 11)
            viewsWithIds.put(R.id.et_search, 12)
            viewsWithIds.put(R.id.smartRefreshLyt, 13)
            viewsWithIds.put(R.id.rl_history, 14)
            viewsWithIds.put(R.id.ll_history, 15)
            viewsWithIds.put(R.id.flowLayout, 16)
        }
    }
}

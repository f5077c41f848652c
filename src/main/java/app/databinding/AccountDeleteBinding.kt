/*
 * Binds the account deletion screen by attaching two click listeners and routing their clicks to
 * an AccountDeleteFragment given through setFragment. setFragment and invalidateAll mark bits in
 * mDirtyFlags and request a rebind. executeBindings acts only on the 0x2 bit from invalidateAll,
 * so listeners are attached on a full invalidate, and onClick reads the fragment when a click
 * happens.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import callback.ClickListener
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.profile.ui.AccountDeleteAction
import cn.pelrodor.ai.account.impl.profile.ui.AccountDeleteDialogFragment
import cn.pelrodor.ai.account.impl.profile.ui.AccountDeleteFragment
import cn.pelrodor.ai.common.util.FragmentUtils

/**
 * The parent gets the views at indices 2, 6, 5 and 3. The root at index 0 and the delete button at
 * index 1 are handled here.
 */
class AccountDeleteBinding private constructor(
    bindingComponent: DataBindingComponent,
    root: View,
    bindings: Array<Any?>
) : AccountDeleteFragmentBinding(bindingComponent, root, bindings[2] as TextView, bindings[6] as TextView, bindings[5] as TextView, bindings[3] as FrameLayout), ClickListener.Listener {
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L
        }
        requestRebind()
    }
    override fun onFieldChange(localFieldId: Int, intf: Any?, fieldId: Int): Boolean {
        return false
    }
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // 0x2 is set only by invalidateAll. The fragment's bit 0x1 still causes a pass, but that
        // pass changes no view.
        if (java.lang.Long.compare(dirtyFlags and 0x2L, 0L) != 0) {
            this.titleText.setOnClickListener(mCallback2)
            this.deleteBtn.setOnClickListener(mCallback1)
        }
    }
    /**
     * Both branches do nothing while no fragment is set.
     */
    override fun onClick(sourceView: Int) {
        when (sourceView) {
            2 -> {
                // callback2
                val fragment = this.fragment
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull = fragment != null
                if (fragmentBooleanFragmentJavaLangObjectNull) {

                    // Tapping the title text shows a confirmation dialog in the fragment's child
                    // fragment manager under the tag "AccountDeleteConfirmDialog". The dialog's
                    // callback is an AccountDeleteAction built on the same fragment.
                    val childFragmentManager = fragment!!.childFragmentManager
                    val accountDeleteAction = AccountDeleteAction(fragment)
                    val accountDeleteDialogFragment = AccountDeleteDialogFragment()
                    accountDeleteDialogFragment.callback = accountDeleteAction
                    accountDeleteDialogFragment.show(childFragmentManager, "AccountDeleteConfirmDialog")
                }
            }
            1 -> {
                // callback1
                val fragment1 = this.fragment
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull1 = fragment1 != null
                if (fragmentBooleanFragmentJavaLangObjectNull1) {
                    // The delete button passes the fragment to FragmentUtils.withActivity.
                    FragmentUtils.withActivity(fragment1!!)
                }
            }
        }
    }
    /**
     * The fragment is stored before the flag is set, so any pass or click that follows sees it.
     */
    override fun setFragment(fragment: AccountDeleteFragment?) {
        this.fragment = fragment
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
        }
        this.notifyPropertyChanged(4)
        requestRebind()
    }
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.topBar, 3)
            put(R.id.deleteAccountIv, 4)
            put(R.id.deleteAccountTitleTv, 5)
            put(R.id.deleteAccountDescriptionTv, 6)
        }
    }
    val mCallback2: ClickListener
    val mCallback1: ClickListener
    // pending rebind flags
    var mDirtyFlags: Long = -1

    val deleteBtn: TextView
    /**
     * Maps 7 slots; slots 3 to 6 are found by id through sViewsWithIds, the rest by their binding
     * tags.
     */
    constructor(bindingComponent: DataBindingComponent, view: View) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds)) {
    }
    /**
     * The callbacks exist before invalidateAll, so the first pass, flagged 0x2, can attach them.
     */
    init {
        this.titleText.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.deleteBtn = bindings[1] as TextView
        this.deleteBtn.tag = null
        setRootTag(root)
        // listeners
                mCallback2 = ClickListener(this, 2)
                mCallback1 = ClickListener(this, 1)
        invalidateAll()
    }

}

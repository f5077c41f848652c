/*
 * Binds the about screen's layout to an AboutFragment held as viewModel. It fills the account id
 * text with the fragment's version and sends clicks on four views either to web pages or to
 * closing the activity. Setters and invalidateAll record work as bits in mDirtyFlags and call
 * requestRebind. executeBindings later takes and clears those bits under the lock and applies only
 * the parts they mark. Each click goes through a ClickListener built with a number, which comes
 * back into onClick with that number; onClick reads the current viewModel at click time.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import callback.ClickListener
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.profile.ui.AboutFragment
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

/**
 * The constructor hands the parent AccountProfileBinding the views at indices 4, 5, 3, 17, 2, 13,
 * 15, 11, 6 and 10 of the mapped array. Index 0 (the root) and index 1 (the back image) are not
 * passed to the parent and are handled here.
 */
class AboutBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : AccountProfileBinding(bindingComponent, root, bindings[4] as ConstraintLayout, bindings[5] as ConstraintLayout, bindings[3] as ConstraintLayout, bindings[17] as TextView, bindings[2] as TextView, bindings[13] as TextView, bindings[15] as TextView, bindings[11] as TextView, bindings[6] as TextView, bindings[10] as TextView), ClickListener.Listener {
    /**
     * No variable id is accepted through this generic path, so it always returns false; the view
     * model can only be set through setViewModel.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * Bit 0x1 marks the view model as changed, and executeBindings tests it through the 0x3 mask.
     * The bit is set under the same lock executeBindings uses. A pass that already copied the
     * flags leaves it for the next pass, so the change is not lost.
     */
    override fun setViewModel(vm: AboutFragment?) {
        this.viewModel = vm
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }
    /**
     * Returns true from init until the first executeBindings pass, and again whenever a setter or
     * invalidateAll has left a bit waiting.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces the flags with 0x2 instead of OR-ing. That bit makes the next pass attach the click
     * listeners, and through the 0x3 mask it also refreshes the text.
     */
    override fun invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L
        }
        requestRebind()
    }
    /**
     * Nothing observable is registered by this binding, so no field change ever calls for a
     * rebind.
     */
    override fun onFieldChange(localFieldId: Int, intf: Any?, fieldId: Int): Boolean {
        return false
    }
    /**
     * Copying and zeroing the flags under the lock means bits set by another thread during this
     * pass start a later pass instead of being dropped. Example: after init the flags are 0x2, and
     * 0x2 & 0x3 is nonzero, so the text is set (to null if no fragment yet) and all four listeners
     * are attached. A later setViewModel leaves only 0x1, which refreshes only the text.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelVersion: String? = null
        val viewModel = this.viewModel
        val viewModelDirty = dirtyFlags and 0x3L
        // version is read only when a view-model bit is dirty and a fragment is present; otherwise
        // the text is set to null.
        val viewModelBooleanViewModelJavaLangObjectNull = if (viewModelDirty != 0L) {
                    viewModel != null
                } else {
                    false
                }
        if (viewModelBooleanViewModelJavaLangObjectNull) {
            viewModelVersion = viewModel!!.version
        }
        // Listeners are attached only on a full invalidate, since the four callbacks are fixed
        // objects created in init.
        if ((dirtyFlags and 0x2L) != 0L) {
            this.profileHeaderLayout.setOnClickListener(mCallback3)
            this.nicknameLayout.setOnClickListener(mCallback4)
            this.signatureLayout.setOnClickListener(mCallback2)
            this.mboundView1.setOnClickListener(mCallback1)
        }
        if (viewModelDirty != 0L) {
            TextViewBindingAdapter.setText(this.accountIdText, viewModelVersion)
        }
    }
    /**
     * Dispatches on the number given to each ClickListener in init: 3 is the profile header, 2 the
     * signature row, 1 the back image and 4 the nickname row. Every branch does nothing if the
     * fragment or its activity is null.
     */
    override fun onClick(sourceView: Int) {
        when (sourceView) {
            3 -> {
                // callback3
                val fragment = viewModel
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull = fragment != null
                if (fragmentBooleanFragmentJavaLangObjectNull) {

                    // fragment.getActivity()
                    val fragmentActivity = fragment!!.activity
                    // fragment.getActivity() != null
                    val fragmentActivityBooleanFragmentActivityJavaLangObjectNull = fragmentActivity != null
                    if (fragmentActivityBooleanFragmentActivityJavaLangObjectNull) {
                        // The profile header page takes its address from getSessionKey(true) and
                        // its title from the privacy_policy string. It passes the light and dark
                        // status bar colours in the extras bundle.
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        val url = ServiceRegistry.firstOf(WebNavigator::class.java).getSessionKey(true)
                        val title = fragment.getString(cn.pelrodor.ai.common.util.R.string.privacy_policy)
                        webNavigator.openWebPage(fragmentActivity!!, url, title, true, bundleOf(
                                "statusLightColor" to "#FFFFFF", "statusDarkColor" to "#000000")
                        )
                    }
                }
            }
            2 -> {
                // callback2
                val fragment1 = viewModel
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull1 = fragment1 != null
                if (fragmentBooleanFragmentJavaLangObjectNull1) {

                    // fragment.getActivity()
                    val fragmentActivity1 = fragment1!!.activity
                    // fragment.getActivity() != null
                    val fragmentActivityBooleanFragmentActivityJavaLangObjectNull1 = fragmentActivity1 != null
                    if (fragmentActivityBooleanFragmentActivityJavaLangObjectNull1) {
                        // Same as the profile header case, but with getSessionKey(false) and the
                        // user_terms title.
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        val url = ServiceRegistry.firstOf(WebNavigator::class.java).getSessionKey(false)
                        val title = fragment1.getString(cn.pelrodor.ai.common.util.R.string.user_terms)
                        webNavigator.openWebPage(fragmentActivity1!!, url, title, true, bundleOf(
                                "statusLightColor" to "#FFFFFF", "statusDarkColor" to "#000000")
                        )
                    }
                }
            }
            1 -> {
                // callback1
                val fragment2 = viewModel
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull2 = fragment2 != null
                if (fragmentBooleanFragmentJavaLangObjectNull2) {

                    // fragment.getActivity()
                    val fragmentActivity2 = fragment2!!.activity
                    // fragment.getActivity() != null
                    val fragmentActivityBooleanFragmentActivityJavaLangObjectNull2 = fragmentActivity2 != null
                    if (fragmentActivityBooleanFragmentActivityJavaLangObjectNull2) {
                        // The back image closes the hosting activity.
                        fragmentActivity2!!.finish()
                    }
                }
            }
            4 -> {
                // callback4
                val fragment3 = viewModel
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull3 = fragment3 != null
                if (fragmentBooleanFragmentJavaLangObjectNull3) {

                    // fragment.getActivity()
                    val fragmentActivity3 = fragment3!!.activity
                    // fragment.getActivity() != null
                    val fragmentActivityBooleanFragmentActivityJavaLangObjectNull3 = fragmentActivity3 != null
                    if (fragmentActivityBooleanFragmentActivityJavaLangObjectNull3) {
                        // The nickname row opens getUserId() with "/authManageList" appended and
                        // an empty title. Its extras set top padding and status bar style, unlike
                        // the colour pair the other two pages get.
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        val url = ServiceRegistry.firstOf(WebNavigator::class.java).getUserId() + "/authManageList"
                        webNavigator.openWebPage(fragmentActivity3!!, url, "", false, bundleOf(
                                "hasPaddingTop" to false, "isStatusBarLight" to true)
                        )
                    }
                }
            }
        }
    }
    /**
     * Created once in init with the numbers onClick switches on, and attached to views in
     * executeBindings.
     */
    val mCallback3: ClickListener
    val mCallback4: ClickListener
    val mCallback1: ClickListener
    val mCallback2: ClickListener
    // pending rebind flags
    var mDirtyFlags: Long = -1

    /**
     * Back image at bindings index 1, kept here because the parent binding does not take it.
     */
    val mboundView1: ImageView
    /**
     * Maps 18 slots. Views with binding tags fill indices 0 to 5, and views listed by id in
     * sViewsWithIds fill 6 to 17.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, null, sViewsWithIds)) {
    }
    /**
     * Clears the tags the layout used to mark bound views. The callbacks are then built before
     * invalidateAll, so the first pass has listeners to attach.
     */
    init {
        this.profileHeaderLayout.tag = null
        this.nicknameLayout.tag = null
        this.signatureLayout.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.mboundView1 = bindings[1] as ImageView
        this.mboundView1.tag = null
        this.accountIdText.tag = null
        setRootTag(root)
        // listeners
                mCallback3 = ClickListener(this, 3)
                mCallback4 = ClickListener(this, 4)
                mCallback1 = ClickListener(this, 1)
                mCallback2 = ClickListener(this, 2)
        // Schedules the first full pass with bit 0x2.
        invalidateAll()
    }
    companion object {
        /**
         * Layout ids mapped to their slots in the bindings array; only these views are found by id
         * rather than by tag.
         */
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.tv_title, 6)
            put(R.id.cv_info, 7)
            put(R.id.settingContainer, 8)
            put(R.id.cl_version, 9)
            put(R.id.tv_version, 10)
            put(R.id.tv_terms, 11)
            put(R.id.iv_arrow1, 12)
            put(R.id.tv_privacy, 13)
            put(R.id.iv_arrow2, 14)
            put(R.id.tv_system, 15)
            put(R.id.iv_arrow5, 16)
            put(R.id.disclaimerTv, 17)
        }
    }

}

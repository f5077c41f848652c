/*
 * Binds the profile editing screen. It shows the avatar and nickname from a UserProfileBean held
 * in the listener's userProfileLiveData and sends clicks on four views to an EditProfileFragment.
 * mDirtyFlags uses 0x1 for a new value in that LiveData, 0x2 for a new listener, 0x4 for a new
 * fragment and 0x8 for a full invalidate. executeBindings observes the LiveData again on each
 * relevant pass, so a new profile value makes onFieldChange set 0x1 and the next pass reloads
 * avatar and nickname. Clicks read the fragment only when they happen.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import callback.ClickListener
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.profile.ui.EditProfileFragment
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.hideKeyboard
import app.common.binding.ImageBindingAdapter

/**
 * The parent gets the views at indices 3, 4, 8, 5 and 7. Slots 0 to 2 are kept here as the
 * mboundView fields.
 */
class EditProfileBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : EditProfileFragmentBinding(bindingComponent, root, bindings[3] as FrameLayout, bindings[4] as RoundCornerImageView, bindings[8] as FrameLayout, bindings[5] as EditText, bindings[7] as TextView), ClickListener.Listener {
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * Bit 0x4 is in neither mask executeBindings checks, so a new fragment changes no view; it
     * matters only to onClick.
     */
    override fun setFragment(fragment: EditProfileFragment?) {
        this.fragment = fragment
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
        }
        this.notifyPropertyChanged(4)
        requestRebind()
    }
    /**
     * Bit 0x2 makes the next pass read userProfileLiveData from this listener and observe it.
     */
    override fun setListener(vm: EditProfileFragment.ViewModel?) {
        this.listener = vm
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }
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
                mDirtyFlags = 0x8L
        }
        requestRebind()
    }
    /**
     * Slot 0 is the LiveData registered in executeBindings; any other slot reports no change.
     */
    override fun onFieldChange(localFieldId: Int, intf: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelUserProfile((intf as androidx.lifecycle.MutableLiveData<*>?), fieldId)
            }
        }
        return false
    }
    /**
     * Field id 0 stands for the LiveData value itself. Setting 0x1 and returning true marks the
     * change as one the next pass must apply.
     */
    private fun onChangeViewModelUserProfile(viewModelUserProfile: androidx.lifecycle.MutableLiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }
    /**
     * Masks: 0xb covers a LiveData change, a new listener and a full invalidate, while 0x8 alone
     * attaches listeners. Example: a new profile value sets 0x1, and 0x1 & 0xb is nonzero, so
     * avatar and nickname reload; 0x1 & 0x8 is zero, so the listeners stay as they were.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelUserProfileNickname: String? = null
        var viewModelUserProfileAvatarUrl: String? = null
        val viewModel = this.listener
        val viewModelDirty = dirtyFlags and 0xbL
        if (viewModelDirty != 0L) {
            // read viewModel.userProfileLiveData
            val viewModelUserProfile = viewModel?.userProfileLiveData
            // Registering on every such pass moves the observation to the LiveData of whichever
            // listener is current.
            updateLiveDataRegistration(0, viewModelUserProfile)
            // read viewModel.userProfileLiveData.value
            val viewModelUserProfileValue = viewModelUserProfile?.value as UserProfileBean?
            if (viewModelUserProfileValue != null) {
                // Only a non-null value fills these; otherwise both stay null and the image and
                // text are set with null below.
                viewModelUserProfileAvatarUrl = viewModelUserProfileValue.avatarUrl
                viewModelUserProfileNickname = viewModelUserProfileValue.nickname
            }
        }
        if ((dirtyFlags and 0x8L) != 0L) {
            this.mboundView0.setOnClickListener(mCallback1)
            this.mboundView1.setOnClickListener(mCallback2)
            this.mboundView2.setOnClickListener(mCallback3)
            this.avatarContainer.setOnClickListener(mCallback4)
        }
        if (viewModelDirty != 0L) {
            ImageBindingAdapter.loadImage(this.avatarImage, viewModelUserProfileAvatarUrl, null, 0)
            TextViewBindingAdapter.setText(this.nicknameEditText, viewModelUserProfileNickname)
        }
    }
    /**
     * Numbers come from the ClickListener objects made in init: 1 is the root layout, 2
     * mboundView1, 3 mboundView2 and 4 avatarContainer. Each branch does nothing while no fragment
     * is set.
     */
    override fun onClick(sourceView: Int) {
        when (sourceView) {
            3 -> {
                // callback3
                val fragment = this.fragment
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull = fragment != null
                if (fragmentBooleanFragmentJavaLangObjectNull) {
                    // mboundView2 asks the fragment to update the gender.
                    fragment!!.updateProfileGender()
                }
            }
            1 -> {
                // callback1
                val fragment1 = this.fragment
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull1 = fragment1 != null
                // Tapping the root hides the keyboard and clears focus from the nickname field.
                // The field is reached through the fragment's own binding, cast to
                // EditProfileFragmentBinding.
                if (fragmentBooleanFragmentJavaLangObjectNull1) {

                    (fragment1!!.binding as EditProfileFragmentBinding).nicknameEditText.hideKeyboard()
                    (fragment1.binding as EditProfileFragmentBinding).nicknameEditText.clearFocus()
                }
            }
            2 -> {
                // callback2
                val fragment2 = this.fragment
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull2 = fragment2 != null
                if (fragmentBooleanFragmentJavaLangObjectNull2) {
                    // mboundView1 passes the fragment to FragmentUtils.withActivity.
                    FragmentUtils.withActivity(fragment2!!)
                }
            }
            4 -> {
                // callback4
                val fragment3 = this.fragment
                // fragment != null
                val fragmentBooleanFragmentJavaLangObjectNull3 = fragment3 != null
                if (fragmentBooleanFragmentJavaLangObjectNull3) {
                    // fragment.avatarPickerLauncher
                    val avatarPickerLauncher = fragment3!!.avatarPickerLauncher
                    // fragment.avatarPickerLauncher != null
                    val avatarPickerLauncherBooleanAvatarPickerLauncherJavaLangObjectNull = avatarPickerLauncher != null
                    if (avatarPickerLauncherBooleanAvatarPickerLauncherJavaLangObjectNull) {

                        // The picker starts only if the fragment has a launcher, and it asks for
                        // any image type.
                        avatarPickerLauncher!!.launch("image/*")
                    }
                }
            }
        }
    }
    val mCallback3: ClickListener
    val mCallback4: ClickListener
    val mCallback1: ClickListener
    val mCallback2: ClickListener
    // pending rebind flags
    var mDirtyFlags: Long = -1

    val mboundView0: ConstraintLayout
    val mboundView1: TextView
    val mboundView2: TextView
    /**
     * Maps 9 slots; 6 to 8 are found by id through sViewsWithIds, the rest by their binding tags.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, sViewsWithIds)) {
    }
    /**
     * The callbacks are created before invalidateAll, so the first pass, flagged 0x8, can attach
     * them.
     */
    init {
        this.mboundView0 = bindings[0] as ConstraintLayout
        this.mboundView0.tag = null
        this.mboundView1 = bindings[1] as TextView
        this.mboundView1.tag = null
        this.mboundView2 = bindings[2] as TextView
        this.mboundView2.tag = null
        this.avatarContainer.tag = null
        this.avatarImage.tag = null
        this.nicknameEditText.tag = null
        setRootTag(root)
        // listeners
                mCallback3 = ClickListener(this, 3)
                mCallback4 = ClickListener(this, 4)
                mCallback1 = ClickListener(this, 1)
                mCallback2 = ClickListener(this, 2)
        invalidateAll()
    }
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.topBar, 6)
            put(R.id.userNicknameTv, 7)
            put(R.id.userNicknameContainer, 8)
        }
    }

}

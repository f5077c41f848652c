/*
 * Wires click handling for the fragment_theme_setting layout and binds no values. The first pass,
 * driven by the 0x2 bit from invalidateAll, attaches four ClickListener objects: one to each of
 * the three rows and one to the slot-1 image. Each listener carries an id that onClick switches
 * on. The rows call setDarkMode on the ThemeSettingFragment in mViewModel with 2, 0 or 1, and the
 * image finishes that fragment's activity. The fragment is read at click time, so setViewModel
 * only has to run before the user taps.
 */
package app.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingFragment;

public final class ProfileSettingBindingImpl extends ProfileSettingBinding
        implements ClickListener.Listener {
    /**
     * Maps id-only views to slots 5 to 13. Slots 1 to 4 are not listed here, because mapBindings
     * finds them through their layout tags.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.tv_title, 5);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.cv_info, 6);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.settingContainer, 7);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.tv_follow, 8);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.iv_follow, 9);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.tv_light, 10);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.iv_light, 11);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.tv_dark, 12);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.iv_dark, 13);
    }
    /**
     * Slot 1, the image whose click finishes the activity. It is held only here because the
     * superclass has no field for it.
     */
    public final ImageView mboundView1;
    /**
     * Callback ids: mCallback2 carries 4 (accountRow), mCallback4 carries 2 (emailRow), mCallback5
     * carries 3 (phoneRow) and mCallback3 carries 1 (mboundView1). The number in each field name
     * does not match its id.
     */
    public final ClickListener mCallback2;
    public final ClickListener mCallback4;
    public final ClickListener mCallback5;
    public final ClickListener mCallback3;
    /**
     * 0x1 means the view model changed and 0x2 means a full invalidation. invalidateAll in the
     * constructor leaves this at 0x2.
     */
    public long mDirtyFlags = -1L;

    public ProfileSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private ProfileSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots passed to the superclass, in order: 4 accountRow, 2 emailRow, 3 phoneRow, 13
        // avatarIcon (iv_dark), 9 arrowIcon (iv_follow), 11 vipIcon (iv_light), 12 nameText
        // (tv_dark), 8 emailText (tv_follow), 10 phoneText (tv_light) and 5 statusText (tv_title).
        // Slots 6 and 7 are not kept.
        super(bindingComponent, root
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[5]
                );
        this.accountRow.setTag(null);
        this.emailRow.setTag(null);
        this.phoneRow.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 4);
        mCallback4 = new ClickListener(this, 2);
        mCallback5 = new ClickListener(this, 3);
        mCallback3 = new ClickListener(this, 1);
        // Runs after the four callbacks exist, so the first pass can attach them.
        invalidateAll();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Only the 0x2 bit makes executeBindings do any work.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setViewModel(ThemeSettingFragment ViewModel) {
        // Sets flag 0x1, which executeBindings never tests, so the rebind this triggers writes
        // nothing. The new value matters only when onClick reads it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 4 before scheduling the rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the flags and clears them under the lock, so bits set during the pass wait
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached once per full invalidation. With only 0x1 pending, the pass does
        // nothing.
        if ((dirtyFlags & 0x2L) != 0) {

            this.accountRow.setOnClickListener(mCallback2);
            this.emailRow.setOnClickListener(mCallback4);
            this.phoneRow.setOnClickListener(mCallback5);
            this.mboundView1.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void onClick(int callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ThemeSettingFragment viewModel = mViewModel;



        // Example: a tap on emailRow arrives with id 2 and calls setDarkMode(0) if a view model is
        // set. When mViewModel is null, every case does nothing.
        switch(callbackArg_0) {
            // Id 4 comes from accountRow.
            case 4: {
                // viewModel
                viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.setDarkMode(2);
                }
                break;
            }
            // Id 2 comes from emailRow.
            case 2: {
                // viewModel
                viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.setDarkMode(0);
                }
                break;
            }
            // Id 3 comes from phoneRow.
            case 3: {
                // viewModel
                viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.setDarkMode(1);
                }
                break;
            }
            // Id 1 comes from mboundView1. Both the fragment and getActivity() are checked,
            // because getActivity() returns null while the fragment is not attached.
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.getActivity() != null
                    boolean viewModelGetActivityJavaLangObjectNull = false;
                    // viewModel.getActivity()
                    android.app.Activity viewModelGetActivity = null;


                    viewModelGetActivity = viewModel.getActivity();

                    viewModelGetActivityJavaLangObjectNull = (viewModelGetActivity) != (null);
                    if (viewModelGetActivityJavaLangObjectNull) {



                        // viewModel.getActivity().finish()
                        viewModelGetActivity.finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so setViewModel must be called directly.
        return false;
    }
}

/*
 * Implements the profile-edit binding. The back button finishes the host activity, and the
 * nickname container calls onLoadStarted on the fragment's host. The constructor maps 12 slots,
 * keeps two views and creates ClickListener objects with ids 1 and 2, which match the cases in
 * onClick. The dirty word uses bit 2 for a full rebind and bit 1 for a new fragment.
 * executeBindings attaches the listeners only on bit 2, and clicks read the fragment when they
 * happen.
 */
package app.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.profile.ui.ProfileStateListener;
import cn.pelrodor.ai.account.impl.profile.ui.UserEditFragment;

import com.lihang.ShadowLayout;

public final class UserEditBindingImpl extends UserEditBinding implements ClickListener.Listener {
    /**
     * Maps ids to slots 3 to 11. Slots 0 to 2 have no entry; the constructor takes them as the
     * root, the back button and the nickname container.
     */
    public static final SparseIntArray viewIdIndices;
    /**
     * Bit 2 requests a full rebind and bit 1 marks a new fragment. The word is read and cleared
     * together under the binding's lock.
     */
    public long dirtyFlags;
    public final ImageView backButton;
    public final ShadowLayout nickContainer;
    public final ClickListener backClickListener;
    public final ClickListener nickClickListener;

    public UserEditBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // 12 slots, one past the highest index in viewIdIndices.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 12, null, viewIdIndices));
    }

    private UserEditBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _views) {
        super(_bindingComponent, _root, (ImageView) _views[6], (TextView) _views[9], (TextView) _views[10], (TextView) _views[3]);
        // Holds all bits only until invalidateAll sets the word to 2.
        dirtyFlags = -1;
        // Type-checks the mapped views that this binding does not keep
        ConstraintLayout avatarRow = (ConstraintLayout) _views[5];
        ConstraintLayout nickRow = (ConstraintLayout) _views[8];
        ImageView avatarArrow = (ImageView) _views[7];
        ImageView nickArrow = (ImageView) _views[11];
        LinearLayout settingContainer = (LinearLayout) _views[4];
        ((ConstraintLayout) _views[0]).setTag(null);
        ImageView imageView = (ImageView) _views[1];
        backButton = imageView;
        imageView.setTag(null);
        ShadowLayout shadowLayout = (ShadowLayout) _views[2];
        nickContainer = shadowLayout;
        shadowLayout.setTag(null);
        setRootTag(_root);
        // Id 1 is the back button and id 2 the nickname container; onClick switches on these
        // values.
        backClickListener = new ClickListener(this, 1);
        nickClickListener = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // For example, after construction the word is 2, so both listeners are attached. After
            // setFragment alone it is 1 and 1 & 2 is 0, so nothing is touched.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 2) != 0) {
            backButton.setOnClickListener(backClickListener);
            nickContainer.setOnClickListener(nickClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, including bit 1 from setFragment.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i10, Object obj, int i11) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    public final void setFragment(UserEditFragment userEditFragment) {
        // Stored before the rebind request, so a later tap routes to this fragment.
        this.fragment = userEditFragment;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        sparseIntArray.put(R.id.tv_title, 3);
        sparseIntArray.put(R.id.settingContainer, 4);
        sparseIntArray.put(R.id.cl_avatar, 5);
        sparseIntArray.put(R.id.iv_avatar, 6);
        sparseIntArray.put(R.id.iv_arrow1, 7);
        sparseIntArray.put(R.id.cl_nick, 8);
        sparseIntArray.put(R.id.tv_desc_nick, 9);
        sparseIntArray.put(R.id.tv_nick, 10);
        sparseIntArray.put(R.id.iv_arrow2, 11);
    }

    @Override
    public final void onClick(int i10) {
        // Id 2 comes from the nickname container and id 1 from the back button; other ids are
        // ignored.
        if (i10 != 1) {
            if (i10 != 2) {
                return;
            }
            UserEditFragment fragment = this.fragment;
            if (fragment != null) {
                // Nothing happens when either the fragment or its host listener is null.
                ProfileStateListener profileStateListener = fragment.host;
                if (profileStateListener != null) {
                    profileStateListener.onLoadStarted();
                }
            }
        } else {
            Fragment fragment2 = this.fragment;
            if (fragment2 != null) {
                // Finishes only when the fragment is attached to an activity.
                Activity activity = fragment2.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the fragment is set only through setFragment.
        return false;
    }
}

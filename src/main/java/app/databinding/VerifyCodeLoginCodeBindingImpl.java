/*
 * Binds fragment_verify_code_login_code so that a tap on the clear icon makes the fragment's
 * activity handle a back press. Construction maps six slots, clears the root and clearIcon tags
 * and schedules a first pass. That pass, under bit 0x2, attaches the only callback. The fragment
 * given to setFragment is stored and read only when a tap arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginCodeFragment;
import cn.pelrodor.ai.common.ui.view.CountDownTextView;
import cn.pelrodor.ai.common.ui.view.PasswordInputView;

public final class VerifyCodeLoginCodeBindingImpl extends VerifyCodeLoginCodeBinding
        implements ClickListener.Listener {
    /**
     * Slots 2 to 5 come from these ids. clearIcon in slot 1 is located through its layout tag
     * instead.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.tv_title, 2);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.tv_tip, 3);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.et_pwd, 4);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.tv_re_send, 5);
    }
    /**
     * Callback id 1, attached to clearIcon on a full invalidation.
     */
    public final ClickListener mCallback2;
    /**
     * Bit 0x1 is recorded by setFragment and bit 0x2 by invalidateAll; the constructor ends with
     * 0x2.
     */
    public long mDirtyFlags = -1L;

    public VerifyCodeLoginCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private VerifyCodeLoginCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In constructor order: et_pwd (slot 4) becomes passwordInput, slot 1 clearIcon,
        // tv_re_send (5) resendText, tv_tip (3) tipText and tv_title (2) titleText.
        super(bindingComponent, root, (cn.pelrodor.ai.common.ui.view.PasswordInputView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (cn.pelrodor.ai.common.ui.view.CountDownTextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                );
        this.clearIcon.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 1);
        // Comes after the callback is created, so the pass it schedules has a listener to attach.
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
            // Assigns 0x2 outright; the only other bit, 0x1, triggers no work, so dropping it
            // changes nothing.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setFragment(VerifyCodeLoginCodeFragment Fragment) {
        // The stored fragment is what onClick reads later. The flag 0x1 set below starts a pass
        // that writes nothing.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock, so a setter racing with this pass schedules its
            // own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation reattaches the listener.
        if ((dirtyFlags & 0x2L) != 0) {

            this.clearIcon.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onClick(int callbackArg_0) {
        // localize variables for thread safety
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        VerifyCodeLoginCodeFragment fragment = mFragment;



        // A tap before setFragment, or after it is given null, does nothing.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            // requireActivity() throws IllegalStateException if the fragment is detached at the
            // moment of the tap.
            fragment.requireActivity().onBackPressed();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every id; the fragment is supplied only through setFragment.
        return false;
    }
}

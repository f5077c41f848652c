/*
 * Fills the graphic-code step's view fields from one scan of the layout and keeps a dirty flag
 * that only records whether a rebind is pending, since no values are bound into the views. The
 * constructor maps the views, tags the root and calls invalidateAll, which sets the flag and
 * schedules a rebind; executeBindings then only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginImageCodeFragment;
import cn.pelrodor.ai.common.ui.view.PasswordInputView;

/**
 * Binding of layout fragment_verify_code_login_image_code (graphic-code step): views only; the
 * fragment wires the clicks.
 */
public class FragmentVerifyCodeLoginImageCodeBinding extends VerifyCodeLoginImageCodeBinding {
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so the
     * highest slot (5) plus one gives the size 6 passed below.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(cn.pelrodor.ai.account.impl.R.id.et_pwd, 1);
        sViewsWithIds.put(cn.pelrodor.ai.account.impl.R.id.iv_image_code, 2);
        sViewsWithIds.put(cn.pelrodor.ai.account.impl.R.id.iv_logo, 3);
        sViewsWithIds.put(cn.pelrodor.ai.account.impl.R.id.tv_change, 4);
        sViewsWithIds.put(cn.pelrodor.ai.account.impl.R.id.tv_title, 5);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentVerifyCodeLoginImageCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentVerifyCodeLoginImageCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3] (iv_logo) goes before bindings[2] (iv_image_code): argument order must
        // follow the parent constructor's parameters, not the slot numbers.
        super(bindingComponent, root, (PasswordInputView) bindings[1], (ImageView) bindings[3],
                (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(VerifyCodeLoginImageCodeFragment fragment) {
        // Only stores the fragment; no rebind is requested, and executeBindings does not read it.
        this.mFragment = fragment;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, so the fragment can only be set through setFragment.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads and writes of the flag lock this binding, so invalidateAll and executeBindings
        // cannot interleave their updates.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

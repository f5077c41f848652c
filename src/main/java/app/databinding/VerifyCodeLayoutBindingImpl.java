/*
 * Builds the fragment_verify_code_login binding from its view tree, with no variables and no
 * expressions to evaluate. The root-only constructor maps five slots, clears the root's tag, tags
 * the root with this binding and schedules a first pass. executeBindings only clears the flags,
 * because there is nothing to write.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.R;

import com.lihang.ShadowLayout;

public final class VerifyCodeLayoutBindingImpl extends VerifyCodeLayoutBinding {
    /**
     * Every non-root view is id-only, so all four come from this map and none from layout tags.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.fl_child, 1);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.v_shadow, 2);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.sl_verify, 3);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.fl_verify, 4);
    }
    public VerifyCodeLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    /**
     * Slot 0 is the root, then fl_child (1), v_shadow (2), sl_verify (3) and fl_verify (4).
     */
    private VerifyCodeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        this(bindingComponent, root, (FrameLayout) bindings[1], (FrameLayout) bindings[4], (ShadowLayout) bindings[3], (View) bindings[2]);
        // Set after the superclass constructor has finished. invalidateAll then replaces -1 with
        // 0x2 and requests the first pass.
        mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * When called directly, this constructor skips mapping, tagging and invalidateAll, so
     * mDirtyFlags keeps its default of 0 and hasPendingBindings returns false.
     */
    public VerifyCodeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, FrameLayout childContainer,
            FrameLayout verifyContainer, ShadowLayout verifyShadow, View shadowDivider) {
        super(bindingComponent, root, childContainer, verifyContainer, verifyShadow, shadowDivider);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing every bit is the whole pass, so hasPendingBindings reports false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Has no initializer, so the private constructor sets it explicitly before invalidating.
     */
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because this binding has no variables.
        return false;
    }
}

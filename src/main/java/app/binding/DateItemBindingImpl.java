package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.home.impl.R;

/**
 * Binds no variables and observes nothing. f() only clears the dirty bits, p() always returns
 * false, and m() sets bit 2 so k() reports a pending pass.
 */
public final class DateItemBindingImpl extends DateItemBinding2 {

    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_Date, 1);
    }

    /**
     * The date view arrives already resolved; no layout mapping happens here.
     */
    public DateItemBindingImpl(DataBindingComponent bindingComponent, View view, TextView tvDate) {
        super(bindingComponent, view, tvDate);
    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        return false;

    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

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

    public static final SparseIntArray sViewIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_Date, 1);
    }

    /**
     * The date view arrives already resolved; no layout mapping happens here.
     */
    public DateItemBindingImpl(DataBindingComponent bindingComponent, View view, TextView tvDate) {
        super(bindingComponent, view, tvDate);
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        r();
    }

    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }
}

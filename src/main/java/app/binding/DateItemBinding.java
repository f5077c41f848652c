package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.home.impl.R;

public final class DateItemBinding extends DateItemBindingBase {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at 0 and the constructor does not invalidate. invalidateAll sets 2, but
     * executeBindings has nothing to bind and only clears the flags.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray mapBindings = new SparseIntArray();
        sViewsWithIds = mapBindings;
        mapBindings.put(R.id.tv_Date, 1);
    }

    public DateItemBinding(DataBindingComponent bindingComponent, View view, TextView textView) {
        super(bindingComponent, view, textView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int i, Object o, int i1) {
        return false;
    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        return false;

    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}

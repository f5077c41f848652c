/*
 * Concrete binding for the date item: the public constructor lets mapBindings place the root in
 * slot 0 and tv_Date in slot 1, then hands the TextView to the base class. It has no variables and
 * no observed fields, so a binding pass writes nothing to the views and only clears the pending
 * flag that invalidateAll sets.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.home.impl.R;

public final class DateItemBindingImpl extends DateItemBinding2 {

    /**
     * Maps view ids to the slot indices that mapBindings fills; tv_Date goes to slot 1 of the two
     * slots.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_Date, 1);
    }

    public DateItemBindingImpl(DataBindingComponent bindingComponent, View view, TextView tvDate) {
        super(bindingComponent, view, tvDate);
    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        return false;

    }


    @Override
    public final void executeBindings() {
        // Clearing the flags is all a pass has to do, and it turns hasPendingBindings false again.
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
            // Any nonzero value marks a pending pass; requestRebind then schedules
            // executeBindings, which clears it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Maps the inflated layout's views into the binding (slot numbers as in the layout's tags and
     * ids), clears the mapping tags and schedules the first binding pass.
     */
    public DateItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        this(bindingComponent, root, (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

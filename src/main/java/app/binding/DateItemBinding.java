/*
 * Binds the date row layout, whose one mapped view is the date text. It declares no variables, so
 * a binding pass only clears the dirty flags, and other code sets the text directly on tvDate.
 * Construction maps the views, clears their tags and schedules one binding pass through
 * invalidateAll.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.home.impl.R;

public final class DateItemBinding extends DateItemBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray mapBindings = new SparseIntArray();
        sViewsWithIds = mapBindings;
        // tv_Date is found by id in slot 1; slot 0 is the root, found by its tag.
        mapBindings.put(R.id.tv_Date, 1);
    }

    /**
     * Only stores the view; unlike the two-argument constructor, it neither clears tags nor
     * requests a rebind.
     */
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

    /**
     * Maps the inflated layout's views into the binding (slot numbers as in the layout's tags and
     * ids), clears the mapping tags and schedules the first binding pass.
     */
    public DateItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        this(bindingComponent, root, (TextView) bindings[1]);
        // This is set after the delegated constructor runs, then replaced by 2 in invalidateAll,
        // so hasPendingBindings stays true until the first pass.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

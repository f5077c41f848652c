/*
 * Concrete binding for a session row: the public constructor lets mapBindings place the root in
 * slot 0 and seven id-mapped views in slots 1 to 7, then passes them to the base class. It
 * declares no variables and no observed fields, so a binding pass never touches the views and only
 * clears the flag that invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.home.impl.R;

public final class SessionItemBindingImpl extends SessionItemBindingBase {

    /**
     * Id-to-slot map: title 1, time 2, check 3, mode text 4, mode icon 5, type icon 6, type text
     * 7.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_title, 1);
        sparseIntArray.put(R.id.time, 2);
        sparseIntArray.put(R.id.v_check, 3);
        sparseIntArray.put(R.id.tv_mode, 4);
        sparseIntArray.put(R.id.iv_mode, 5);
        sparseIntArray.put(R.id.iv_type, 6);
        sparseIntArray.put(R.id.tv_type, 7);
    }

    public SessionItemBindingImpl(DataBindingComponent bindingComponent, View view, ConstraintLayout layout,
            ImageView ivMode, ImageView ivType, TextView time, TextView tvMode, TextView tvTitle, TextView tvType,
            View vCheck) {
        super(bindingComponent, view, layout, ivMode, ivType, time, tvMode, tvTitle, tvType, vCheck);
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

    /**
     * Maps the inflated layout's views into the binding (slot numbers as in the layout's tags and
     * ids), clears the mapping tags and schedules the first binding pass.
     */
    public SessionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root in slot 0 plus the seven ids in the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private SessionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in a different order than their slots: root 0, mode
        // icon 5, type icon 6, time 2, mode text 4, title 1, type text 7, check 3.
        this(bindingComponent, root, (ConstraintLayout) bindings[0], (ImageView) bindings[5], (ImageView) bindings[6], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[7], (View) bindings[3]);
        this.mDirtyFlags = -1L;
        // Only the root's tag is cleared; the seven other views were found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

/*
 * Concrete binding for the web-container layout with nothing to bind: executeBindings only clears
 * the dirty word. The two-argument constructor maps the views and schedules a pass. The
 * three-argument constructor takes the FrameLayout directly and schedules nothing.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;


import cn.pelrodor.ai.home.impl.R;

public final class WebContainerItemBinding extends WebContainerBinding {

    /**
     * The three-argument constructor leaves this at 0, so hasPendingBindings stays false until
     * invalidateAll is called.
     */
    public long dirtyFlags;

    // Constructor
    public WebContainerItemBinding(DataBindingComponent component, View root, FrameLayout webContainer) {
        super(component, root, webContainer);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No LiveData is observed, so no field change requests a rebind.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int i) {
        return false;
    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        return false;

    }


    /**
     * Clears the pending bit so that hasPendingBindings turns false; no view is touched.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public final static SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        // The web container is found by resource id at slot 1; the root is slot 0.
        sViewsWithIds.put(R.id.webContainer, 1);
    }

    /**
     * Maps the inflated layout's views into the binding (slot numbers as in the layout's tags and
     * ids), clears the mapping tags and schedules the first binding pass.
     */
    public WebContainerItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private WebContainerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Delegates to the three-argument constructor. This constructor then sets the dirty word
        // to -1, and invalidateAll sets it to 1.
        this(bindingComponent, root, (FrameLayout) bindings[1]);
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

/*
 * Concrete binding for the home container layout, with no expressions: it finds the views and
 * stores them in the base fields. The mapping constructor fills seven slots, clears the drawer's
 * tag, sets the root tag and calls invalidateAll. executeBindings then only clears the dirty
 * flags. setVariable accepts nothing, so the binding holds no state beyond the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import cn.pelrodor.ai.common.ui.view.MyDrawerLayout;
import cn.pelrodor.ai.home.impl.R;
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView;
import cn.pelrodor.ai.home.impl.ui.view.FlowTabContainer;

public final class HomeBindingImpl extends HomeBinding  {
    
    /**
     * Slot numbers for views that have ids; slot 0, the drawer, is filled from its binding tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cl_root, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.bottomTabContainer, 3);
        sViewsWithIds.put(R.id.tabLayout, 4);
        sViewsWithIds.put(R.id.bottomActionContainer, 5);
        sViewsWithIds.put(R.id.hv, 6);
    }
    
    // dirty flag
    public long mDirtyFlags;

    public HomeBindingImpl(DataBindingComponent bindingComponent, View root, FrameLayout container,
            FrameLayout bottomTabContainer, ConstraintLayout rootLayout, ViewPager2 viewPager,
            MyDrawerLayout drawerLayout, HistoryView historyView, FlowTabContainer tabLayout) {
        super(bindingComponent, root, container, bottomTabContainer, rootLayout, viewPager, drawerLayout,
                historyView, tabLayout);
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // executeBindings reads no bits, but 0x4 keeps hasPendingBindings true until the pass
            // runs.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    
    @Override
    
    public boolean setVariable(int variableId, Object variable) {
    
        // Returns false for every id, since the binding declares no variables.
        return false;
    
    }

    
    @Override
    public final void executeBindings() {
        // There is nothing to bind, so the pass only clears the flags and hasPendingBindings
        // returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Maps the inflated layout's views into the binding (slot numbers as in the layout's tags and
     * ids), clears the mapping tags and schedules the first binding pass.
     */
    public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots, numbered 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 (bottomActionContainer) feeds the container field and slot 2 (container) feeds
        // viewPager. The remaining slots match their field names.
        this(bindingComponent, root, (FrameLayout) bindings[5], (FrameLayout) bindings[3], (ConstraintLayout) bindings[1], (ViewPager2) bindings[2], (MyDrawerLayout) bindings[0], (HistoryView) bindings[6], (FlowTabContainer) bindings[4]);
        // The all-bits value is replaced by 0x4 when invalidateAll runs below.
        this.mDirtyFlags = -1L;
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

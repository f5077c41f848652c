/*
 * Maps the inflated layout into slots, wires three click listeners to its views and routes their
 * clicks to the bound fragment. Dirty bit 4 marks a full rebind and bit 2 a new fragment.
 * executeBindings attaches the listeners only on a full rebind. That is enough because onClick
 * reads the fragment at click time, not at bind time.
 */
package content.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import callback.ClickListener;

import cn.pelrodor.ai.content.impl.MyContentContainerFragment;
import cn.pelrodor.ai.content.impl.R;

import com.google.android.material.tabs.TabLayout;

public final class ContentContainerBindingImpl extends ContentContainerBinding implements ClickListener.Listener {
    public static final SparseIntArray viewIdMap;
    public final ClickListener tvFilterClick;
    public final ClickListener tabClickListener;
    public final ClickListener filterButtonClick;
    public long dirtyFlags;

    static {
        // Views found by id go to slots 4 to 6. Slots 0 to 3 are the root and the tagged views
        // that the private constructor casts out of the array.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.cl_tab, 4);
        sparseIntArray.put(R.id.tab_layout, 5);
        sparseIntArray.put(R.id.viewPager, 6);
    }

    public ContentContainerBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, (ViewDataBinding.IncludedLayouts) null, viewIdMap));
    }

    private ContentContainerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ImageView) bindings[2], (TabLayout) bindings[5], (TextView) bindings[3], (View) bindings[1], (ViewPager2) bindings[6]);
        // All bits are set here until invalidateAll below narrows them to the full-rebind bit.
        this.dirtyFlags = -1;
        this.filterButton.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.tvFilter.setTag((Object) null);
        this.tabLine.setTag((Object) null);
        setRootTag(view);
        // Each listener carries the source id that onClick compares: 3 for the label, 1 for the
        // tab line and 2 for the button.
        this.tvFilterClick = new ClickListener(this, 3);
        this.tabClickListener = new ClickListener(this, 1);
        this.filterButtonClick = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change made while binding runs sets
            // a fresh bit for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((flags & 4) != 0) {
            this.filterButton.setOnClickListener(this.filterButtonClick);
            this.tvFilter.setOnClickListener(this.tvFilterClick);
            this.tabLine.setOnClickListener(this.tabClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (value instanceof MyContentContainerFragment) {
            setFragment((MyContentContainerFragment) value);
            return true;
        }
        return false;
    }

    /**
     * The layout's click expressions: the filter label (3) and the filter button (2) open the
     * status filter. The tab line (1) has no action the fragment offers.
     */
    @Override
    public void onClick(int sourceId) {
        // The fragment is read once into a local, so a concurrent setFragment(null) cannot clear
        // it between the null check and the call.
        MyContentContainerFragment fragment = this.fragment;
        if (fragment != null && (sourceId == 2 || sourceId == 3)) {
            fragment.showFilterPopup();
        }
    }

    @Override
    public void setFragment(MyContentContainerFragment fragment) {
        this.fragment = fragment;
        // Bit 2 does not reattach listeners in executeBindings; the new fragment takes effect on
        // the next click.
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }
}

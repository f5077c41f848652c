/*
 * Binds a screen whose root ConstraintLayout holds a RecyclerView to a DiscoverViewModel, and
 * gives the list that view model's adapter. setViewModel and invalidateAll mark bits in dirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock, then
 * applies only the work they select. The constructor locates its views through mapBindings and
 * then invalidates everything, so the first pass also runs the one-time view setup.
 */
package discover.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.list.ListViewModel;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.common.util.ViewUtils;
import cn.pelrodor.ai.discover.impl.R;
import cn.pelrodor.ai.discover.impl.ui.DiscoverViewModel;

public final class DiscoverListBinding extends RecyclerBinding {

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    /**
     * Bit 1 marks a new view model and bit 4 marks a full invalidation; invalidateAll replaces the
     * -1 start value with 4 before the constructor returns.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.smartRefreshLyt, 2);
    }

    @Override // discover.databinding.RecyclerBinding
    public final void setViewModel(@Nullable DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        LoadMoreAdapter loadMoreAdapter;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ListViewModel listViewModel = this.viewModel;
        // Mask 5 selects bit 1 or bit 4. After setViewModel alone, flags is 1, so 1 & 5 is nonzero
        // and the adapter is reapplied, while the setup step below, which needs bit 4, is skipped.
        long viewModelChanged = flags & 5;
        if (viewModelChanged != 0) {
            loadMoreAdapter = listViewModel != null ? listViewModel.adapter : null;
        } else {
            loadMoreAdapter = null;
        }
        if ((flags & 4) != 0) {
            ViewUtils.setupView(this.rootLayout);
        }
        if (viewModelChanged != 0) {
            this.recyclerView.setAdapter(loadMoreAdapter);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public DiscoverListBinding(DataBindingComponent component, View view) {
        // Uses three slots: index 0 is the root layout, 1 is the RecyclerView, and 2 is the view
        // with id smartRefreshLyt, which this class keeps no field for.
        this(component, view, mapBindings(component, view, 3, null, VIEWS_WITH_IDS));
    }

    private DiscoverListBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (RecyclerView) bindings[1]);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

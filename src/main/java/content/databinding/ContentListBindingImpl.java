/*
 * Fills the RecyclerView's adapter from the view model and keeps the included empty-state binding
 * in step with this one. Dirty bits: 1 when the empty view reports a change, 2 when the view model
 * is replaced and 8 for a full rebind. Invalidation, pending checks, the lifecycle owner and
 * binding execution are all forwarded to the included binding, so callers only drive this one.
 */
package content.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.list.ListViewModel;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.common.util.R;
import cn.pelrodor.ai.content.impl.MyContentViewModel;

import app.databinding.layout.LinearTextBinding;

public final class ContentListBindingImpl extends ContentListBinding {
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray viewIdMap;
    public final FrameLayout mboundView1;
    public long dirtyFlags;

    static {
        // The empty-state layout is included inside slot 1, the FrameLayout, and its binding lands
        // in slot 3. The refresh layout found by id takes slot 4.
        includes.setIncludes(1, new String[]{"view_my_content_empty"}, new int[]{3}, new int[]{R.layout.view_my_content_empty});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.smartRefreshLyt, 4);
    }

    public ContentListBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewIdMap));
    }

    private ContentListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (LinearTextBinding) bindings[3], (RecyclerView) bindings[2]);
        this.dirtyFlags = -1;
        // Links the included binding to this one as its container.
        setContainedBinding(this.emptyView);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.recyclerView.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        LoadMoreAdapter loadMoreAdapter;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ListViewModel listViewModel = this.viewModel;
        // The adapter is touched only for bits 2 or 8 (mask 10). Example: after setViewModel the
        // flags are 2, and 2 & 10 = 2, so the adapter is read from the view model. After only an
        // empty-view change the flags are 1, and 1 & 10 = 0, so the adapter is left alone. A null
        // view model with bit 2 or 8 set clears the adapter.
        if ((flags & 10) == 0 || listViewModel == null) {
            loadMoreAdapter = null;
        } else {
            loadMoreAdapter = listViewModel.adapter;
        }
        if ((flags & 10) != 0) {
            this.recyclerView.setAdapter(loadMoreAdapter);
        }
        // Runs after the adapter is set, so the included binding's pending changes are applied in
        // the same pass.
        executeBindingsOn(this.emptyView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        this.emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (value instanceof MyContentViewModel) {
            setViewModel((MyContentViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Only a whole-object change (field id 0) from the empty view marks bit 1; other field ids
        // are ignored.
        if (fieldId == 0) {
            return onChangeEmptyView((LinearTextBinding) obj, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyView(LinearTextBinding linearTextBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.emptyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(MyContentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }
}

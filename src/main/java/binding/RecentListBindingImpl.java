/*
 * Concrete binding that keeps the recent-tasks list's adapter in step with the view model.
 * setViewModel raises bit 0x1 and invalidateAll raises bit 0x2. executeBindings takes and clears
 * both under the lock and, if either was set, puts the view model's adapter on the list.
 */
package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.list.ListViewModel;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.RecentTasksViewModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressWarnings({"unchecked","deprecation"})
public final class RecentListBindingImpl extends RecentListBinding  {

    public RecentListBindingImpl(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView,
            SmartRefreshLayout refreshLayout) {
        // Views are supplied directly and no pass is scheduled here, so hasPendingBindings stays
        // false until setViewModel or invalidateAll runs.
        super(bindingComponent, root, recyclerView, refreshLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public final void setViewModel(RecentTasksViewModel ViewModel) {
        // Stored before the flag is raised, so the pass it schedules reads the new value.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoadMoreAdapter viewModelClassInt1 = null;
        ListViewModel viewModel = this.viewModel;

        // Mask 0x3 covers both bits: dirtyFlags 0x1, 0x2 or 0x3 each lead to setAdapter, and 0
        // skips it.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelClassInt1 = viewModel.adapter;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model, the list's adapter is set to null.
            this.recyclerView.setAdapter(viewModelClassInt1);
        }
    }
    // dirty flag
    public long mDirtyFlags;
}

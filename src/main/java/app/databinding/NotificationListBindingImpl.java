/*
 * Implements the notification list binding, in which the RecyclerView's adapter follows the view
 * model's LoadMoreAdapter. The dirty word uses bit 1 for a new view model and bit 4 for a full
 * rebind. setViewModel and invalidateAll set these bits under the binding's lock and schedule
 * executeBindings, which clears the word and reapplies the adapter when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.account.impl.notification.viewmodel.NotificationListViewModel;
import cn.pelrodor.ai.common.ui.list.ListViewModel;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.common.util.R;

public final class NotificationListBindingImpl extends NotificationListBinding {
    /**
     * Lists only the refresh layout and the page-state container, at slots 2 and 3. Slots 0 and 1
     * have no id entry.
     */
    public static final SparseIntArray viewIdIndices = new SparseIntArray();
    public long dirtyFlags;

    public NotificationListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, matching indices 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdIndices));
    }

    /**
     * Slot 0 is the root ConstraintLayout, then RecyclerView (1), SmartRefreshLayout (2) and
     * FrameLayout (3).
     */
    private NotificationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slot 3 as the container and slot 1 as the RecyclerView, in the parent
        // constructor's order.
        this(bindingComponent, root, (FrameLayout) bindings[3], (RecyclerView) bindings[1]);
        // Holds all bits only until invalidateAll sets the word to 4.
        dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public NotificationListBindingImpl(DataBindingComponent _bindingComponent, View _root, FrameLayout container, RecyclerView recyclerView) {
        super(_bindingComponent, _root, container, recyclerView);
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ListViewModel _notificationListViewModel = this.viewModel;
        // The mask 5 covers bits 1 and 4. For example, right after construction the word is 4 and
        // 4 & 5 = 4, so the adapter is set. After setViewModel alone the word is 1 and 1 & 5 = 1,
        // so the adapter is set again.
        long dirtyFlags2 = flags & 5;
        LoadMoreAdapter _loadMoreAdapter = null;
        // With no view model the local stays null, and setAdapter(null) leaves the list without an
        // adapter.
        if (dirtyFlags2 != 0 && _notificationListViewModel != null) {
            _loadMoreAdapter = _notificationListViewModel.adapter;
        }
        if (dirtyFlags2 != 0) {
            this.recyclerView.setAdapter(_loadMoreAdapter);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while either bit is still waiting for executeBindings.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i10, Object obj, int i11) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    public final void setViewModel(NotificationListViewModel notificationListViewModel) {
        // Stored before the flag and rebind request, so the scheduled pass reads this model's
        // adapter.
        this.viewModel = notificationListViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    static {
        viewIdIndices.put(R.id.smartRefreshLyt, 2);
        viewIdIndices.put(R.id.pageStateContainer, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the view model is only set through setViewModel.
        return false;
    }
}

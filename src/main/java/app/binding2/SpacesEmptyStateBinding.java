/*
 * Binds a load-more footer whose two containers swap visibility with the item's loading LiveData;
 * its right container forwards a click to the view holder's loadMoreListener with the current
 * item. The setters and the LiveData observer each set a dirty bit and request a rebind.
 * executeBindings then reads and clears the bits under the lock and applies only the parts those
 * bits touch. The click listener is attached once, when invalidateAll sets the full-refresh bit,
 * and it looks up the view holder at click time.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;

import cn.pelrodor.ai.common.util.ClickHelper;

import spaces.adapter.LoadMoreAdapter;

public final class SpacesEmptyStateBinding
extends ActionItemBinding
implements ClickListener.Listener {
    /**
     * Bit 1 means the loading value changed, 2 a new item, 4 a new view holder, and 8 a full
     * refresh from invalidateAll. executeBindings consumes all the bits and zeroes them.
     */
    public long dirtyFlags = -1L;
    public final FrameLayout emptyContainer;
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;
    public final ClickListener containerClickListener;

    public SpacesEmptyStateBinding(DataBindingComponent component, View view) {
        super(component, view, 1);
        // Collects the three tagged views in tag order; no extra id table is needed.
        Object[] bindings = SpacesEmptyStateBinding.mapBindings(component, view, 3, null, null);
        this.emptyContainer = (FrameLayout)bindings[0];
        this.emptyContainer.setTag(null);
        this.leftContainer = (LinearLayout)bindings[1];
        this.leftContainer.setTag(null);
        this.rightContainer = (LinearLayout)bindings[2];
        this.rightContainer.setTag(null);
        setRootTag(view);
        // A single listener with source id 1 serves the whole binding, so onClick does not branch
        // on the id.
        this.containerClickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
        // The view holder and its item are read when the click happens, so a click before both are
        // set does nothing.
        LoadMoreAdapter.LoadMoreViewHolder loadMoreViewHolder = this.cancelListener;
        if (loadMoreViewHolder != null) {
            LoadMoreAdapter.LoadMoreItem loadMoreItem = loadMoreViewHolder.item;
            if (loadMoreItem != null) {
                loadMoreViewHolder.loadMoreListener.invoke(loadMoreItem);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoadMoreAdapter.LoadMoreItem loadMoreItem = this.actionListener;
        int leftVisibility = 0;
        // 0xB covers bits 1, 2 and 8. A new loading value, a new item or a full refresh recomputes
        // visibility, while a view-holder change alone (bit 4) does not.
        long changedFlags = flags & 0xBL;
        int rightVisibility = 0;
        if (changedFlags != 0L) {
            Boolean loadingValue = null;
            androidx.lifecycle.LiveData loading = null;
            if (loadMoreItem != null) {
                loading = loadMoreItem.loading;
            }
            // Moves the slot-0 observer to the current item's LiveData and drops the one on any
            // earlier item, so later emissions arrive in onFieldChange.
            this.updateLiveDataRegistration(0, loading);
            // safeUnbox turns a null item, null LiveData or null value into false. For example, a
            // fresh item with no value yet shows the right container (0, VISIBLE) and hides the
            // left one (8, GONE).
            boolean isLoading = ViewDataBinding.safeUnbox(loading != null ? (Boolean)loading.getValue() : loadingValue);
            if (changedFlags != 0L) {
                flags |= isLoading ? 160L : 80L;
            }
            // The left container shows while loading, the right one otherwise.
            int shownWhileLoading = isLoading ? 0 : 8;
            rightVisibility = isLoading ? 8 : 0;
            leftVisibility = shownWhileLoading;
        }
        if ((flags & 0xBL) != 0L) {
            this.leftContainer.setVisibility(leftVisibility);
            this.rightContainer.setVisibility(rightVisibility);
        }
        if ((flags & 8L) != 0L) {
            // Bit 8 is set only by invalidateAll, so the debounced listener is attached once after
            // construction rather than on every loading change.
            ClickHelper.setDebouncedClickListener(this.rightContainer, this.containerClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }
    // The screen sets its variables through the typed setters, never by id.
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the loading LiveData registered in executeBindings; any other slot is not
        // tracked here.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: 
        }
        androidx.lifecycle.MutableLiveData loadingData = (androidx.lifecycle.MutableLiveData)object;
        // fieldId 0 means the whole object changed. Setting bit 1 makes executeBindings recompute
        // visibility, and returning true tells data binding to schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setActionListener(LoadMoreAdapter.LoadMoreItem loadMoreItem) {
        this.actionListener = loadMoreItem;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(1);
        this.requestRebind();
    }

    @Override
    public final void setCancelListener(LoadMoreAdapter.LoadMoreViewHolder loadMoreViewHolder) {
        // Only stored and flagged; executeBindings changes no view for bit 4 because onClick reads
        // this field when clicked.
        this.cancelListener = loadMoreViewHolder;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }
}

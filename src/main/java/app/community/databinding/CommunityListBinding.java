/*
 * Binds the community recommendation container, a FrameLayout holding one RecyclerView, to a
 * RecContainerAdapter.RecContainerViewHolder. setViewState stores the holder and sets dirty bit 2,
 * and invalidateAll sets bit 4. When either bit is set, executeBindings gives the RecyclerView the
 * InfiniteLoopAdapter taken from the holder.
 */
package app.community.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.community.list.RecContainerAdapter;
import cn.pelrodor.ai.community.impl.ui.community.InfiniteLoopAdapter;

public final class CommunityListBinding extends CommunityListBindingBase {
    public long mDirtyFlags = -1L;
    public final FrameLayout mboundView0;

    public CommunityListBinding(DataBindingComponent bindingComponent, View view) {
        // Two slots, both found by binding tags: 0 is the root and 1 the RecyclerView.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, null, null));
    }

    private CommunityListBinding(DataBindingComponent bindingComponent, View view, Object[] mapBindings) {
        super(bindingComponent, view, (RecyclerView) mapBindings[1]);
        this.mboundView0 = (FrameLayout) mapBindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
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
    public final void setViewState(RecContainerAdapter.RecContainerViewHolder recContainerViewHolder) {
        this.mViewState = recContainerViewHolder;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RecContainerAdapter.RecContainerViewHolder recContainerViewHolder = this.mViewState;
        long j2 = j & 6;
        // Mask 6 holds the full-rebind and view-state bits. The holder's lazy value is read only
        // then, and a null holder gives a null adapter.
        InfiniteLoopAdapter infiniteLoopAdapter = (j2 == 0 || recContainerViewHolder == null) ? null : (InfiniteLoopAdapter) recContainerViewHolder.getViewModelLazy().getValue();
        if (j2 != 0) {
            // With a null holder, this sets a null adapter and detaches the previous one.
            this.recyclerView.setAdapter(infiniteLoopAdapter);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable is settable by id; callers use setViewModel-style setters such as
        // setViewState.
        return false;
    }
}

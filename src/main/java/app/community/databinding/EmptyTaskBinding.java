package app.community.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * A page-state binding with no variables. executeBindings only clears the dirty bits.
 */
public final class EmptyTaskBinding extends PageStateBindingBase {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at 0 because the constructor never calls invalidateAll, so hasPendingBindings is
     * false until something invalidates it.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray mapBindings = new SparseIntArray();
        sViewsWithIds = mapBindings;
        mapBindings.put(cn.pelrodor.ai.common.util.R.id.pageStateViewContainer, 1);
        sViewsWithIds.put(cn.pelrodor.ai.common.util.R.id.pageStateView, 2);
        sViewsWithIds.put(cn.pelrodor.ai.community.impl.R.id.emptyTaskIv, 3);
        sViewsWithIds.put(cn.pelrodor.ai.community.impl.R.id.emptyTaskTv, 4);
    }

    public EmptyTaskBinding(View view, FrameLayout frameLayout, TextView textView, DataBindingComponent bindingComponent) {
        super(view, frameLayout, textView, bindingComponent);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
    public final boolean p(int i, int i1, Object o) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}

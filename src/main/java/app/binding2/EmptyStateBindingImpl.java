/*
 * Concrete binding for the empty-state layout, which has nothing to bind. A rebind pass only
 * clears its dirty flags, and setVariable and onFieldChange return false for every input.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.common.util.R;

public final class EmptyStateBindingImpl extends EmptyStateBinding {
    /**
     * Maps view ids from two resource classes to slots 1 to 4. This class's constructor takes its
     * views directly and does not read the map.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at 0, and the constructor does not invalidate, so hasPendingBindings reports false
     * until invalidateAll runs.
     */
    public long mDirtyFlags;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a rebind as pending; the pass that follows just resets the
            // flags to 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds.put(R.id.pageStateViewContainer, 1);
        sViewsWithIds.put(R.id.pageStateView, 2);
        sViewsWithIds.put(cn.pelrodor.ai.spaces.impl.R.id.emptySpaceIv, 3);
        sViewsWithIds.put(cn.pelrodor.ai.spaces.impl.R.id.emptySpaceTv, 4);
    }

    public EmptyStateBindingImpl(View root, FrameLayout stateContainer, ImageView emptyIcon, TextView emptyText, DataBindingComponent bindingComponent) {
        super(root, stateContainer, emptyIcon, emptyText, bindingComponent);
    }
}

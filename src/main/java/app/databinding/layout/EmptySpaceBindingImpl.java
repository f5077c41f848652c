/*
 * Data-binding subclass for a frame-with-text layout that declares no variables and observes no
 * fields. A binding pass has nothing to write and only clears the pending flags. The views are
 * passed in by the caller rather than mapped here.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.common.util.R;

public final class EmptySpaceBindingImpl extends FrameTextBinding {
    public static final SparseIntArray viewIndexes;
    /**
     * Starts at 0, and the constructor does not invalidate, so hasPendingBindings is false until
     * invalidateAll sets 1. The next executeBindings resets it to 0.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        sparseIntArray.put(R.id.pageStateViewContainer, 1);
        sparseIntArray.put(R.id.pageStateView, 2);
        sparseIntArray.put(R.id.emptySpaceIv, 3);
        sparseIntArray.put(R.id.emptySpaceTv, 4);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public EmptySpaceBindingImpl(View view, FrameLayout frameLayout, TextView textView, DataBindingComponent bindingComponent) {
        super(view, frameLayout, textView, bindingComponent);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

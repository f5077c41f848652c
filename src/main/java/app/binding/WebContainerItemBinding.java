package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.f_2;

import cn.pelrodor.ai.home.impl.R;

/**
 * Binds nothing: p() always returns false, so no slot is observed, and f() only clears the pending
 * bit.
 */
public final class WebContainerItemBinding extends WebContainerBinding {

    /**
     * Holds only bit 0x1, set by m(). It starts at 0 rather than -1, and this constructor does not
     * call m().
     */
    public long dirtyFlags;

    // Constructor
    public WebContainerItemBinding(f_2 component, View root, FrameLayout webContainer) {
        super(component, root, webContainer);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean p(final int localFieldId, int i, Object obj) {
        return false;
    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        return false;

    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public final static SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webContainer, 1);
    }
}

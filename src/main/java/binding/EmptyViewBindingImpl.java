/*
 * Concrete binding with nothing to bind. invalidateAll raises bit 0x1 and schedules a pass, and
 * executeBindings only clears the flags, so hasPendingBindings turns false after each pass.
 */
package binding;

import android.view.View;

@SuppressWarnings({"unchecked","deprecation"})
public final class EmptyViewBindingImpl extends EmptyViewBinding  {

    public EmptyViewBindingImpl(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
    public final void executeBindings() {
        synchronized(this) {
            // No view work happens here; the flags are reset under the same lock the other methods
            // use.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}

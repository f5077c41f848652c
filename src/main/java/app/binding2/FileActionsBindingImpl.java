/*
 * Concrete binding for the file actions popup, with no variables and no observed fields. It
 * forwards the given views to its parent, and a rebind pass only clears its dirty flags.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.spaces.impl.R;

public final class FileActionsBindingImpl extends FileActionsBinding {
    /**
     * Maps the rename container, divider1, multi-select container, divider2 and delete container
     * to slots 1 to 5. The constructor shown receives its views directly and does not consult this
     * map.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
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
            // Flags start at 0 and the constructor never calls this, so a rebind is pending only
            // after invalidateAll. The pass that follows resets the flags to 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
    // Returns false for every id, since this binding declares no variables.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds.put(R.id.renameFileContainer, 1);
        sViewsWithIds.put(R.id.divider1, 2);
        sViewsWithIds.put(R.id.multiselectFileContainer, 3);
        sViewsWithIds.put(R.id.divider2, 4);
        sViewsWithIds.put(R.id.deleteFileContainer, 5);
    }

    public FileActionsBindingImpl(DataBindingComponent bindingComponent, View root, LinearLayout deleteFileContainer, View divider1, View divider2, LinearLayout multiselectFileContainer, LinearLayout renameFileContainer) {
        super(bindingComponent, root, deleteFileContainer, divider1, divider2, multiselectFileContainer, renameFileContainer);
    }
}

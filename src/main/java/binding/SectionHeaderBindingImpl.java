/*
 * Concrete header binding with no data expressions. Views arrive through the constructor,
 * invalidateAll raises bit 0x2 and schedules a pass, and executeBindings only clears the flags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.knowledgebase.impl.R;

@SuppressWarnings({"unchecked","deprecation"})
public final class SectionHeaderBindingImpl extends SectionHeaderBinding  {

    // Maps tvSectionTitle to slot 1 and tvCount to slot 2.
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSectionTitle, 1);
        sViewsWithIds.put(R.id.tvCount, 2);
    }

    public SectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root, TextView count,
            TextView title) {
        super(bindingComponent, root, count, title);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Setting the bit makes hasPendingBindings true until the next executeBindings clears
            // it.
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
    public final void executeBindings() {
        synchronized(this) {
            // Only clears the flags; a pass updates no view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}

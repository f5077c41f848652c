/*
 * Concrete task item binding with no data expressions. The item views are supplied through the
 * constructor, invalidateAll raises bit 0x2 and schedules a pass, and each executeBindings only
 * clears the flags under the binding's lock.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.knowledgebase.impl.R;

@SuppressWarnings({"unchecked","deprecation"})
public final class TaskItemBindingImpl extends TaskItemBinding  {

    // Slot indices by id: cardRoot 1, ivIcon 2, tvTitle 3, tvSource 4, statusGroup 5, ivStatusIcon
    // 6, tvStatus 7.
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardRoot, 1);
        sViewsWithIds.put(R.id.ivIcon, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvSource, 4);
        sViewsWithIds.put(R.id.statusGroup, 5);
        sViewsWithIds.put(R.id.ivStatusIcon, 6);
        sViewsWithIds.put(R.id.tvStatus, 7);
    }

    public TaskItemBindingImpl(DataBindingComponent bindingComponent, View root, ImageView icon,
            ImageView statusIcon, LinearLayout statusGroup, TextView title, TextView source, TextView status) {
        // Passes the views straight through in the parent's order; no pass is scheduled until
        // invalidateAll.
        super(bindingComponent, root, icon, statusIcon, statusGroup, title, source, status);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, for example 0x2 right after invalidateAll.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}

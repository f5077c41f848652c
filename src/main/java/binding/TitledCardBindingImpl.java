/*
 * Concrete card binding with no data expressions. The card and its three child views come from the
 * constructor, invalidateAll raises bit 0x2 and schedules a pass, and executeBindings only resets
 * the flags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.knowledgebase.impl.R;

@SuppressWarnings({"unchecked","deprecation"})
public final class TitledCardBindingImpl extends TitledCardBinding  {

    // Slot indices by id: ivIllo 1, tvSubtitle 2, tvTitle 3. The card itself has no entry here.
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivIllo, 1);
        sViewsWithIds.put(R.id.tvSubtitle, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
    }

    public TitledCardBindingImpl(DataBindingComponent bindingComponent, View root, CardView cardView,
            ImageView icon, TextView subtitle, TextView title) {
        // cardView becomes the parent's root field, which is distinct from the root View argument.
        super(bindingComponent, root, cardView, icon, subtitle, title);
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
            // After this reset, hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}

/*
 * Concrete binding over LinearTextBinding for an icon, description and action layout with no
 * variables. Every pass only resets dirtyFlags, and setVariable rejects every id. The views arrive
 * through the constructor, which forwards them unchanged.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.common.util.R;

public final class IconDescActionBindingImpl extends LinearTextBinding {
    public static final SparseIntArray viewIndexes;
    /**
     * Zero after construction. invalidateAll sets 1 and schedules a pass, which clears it back to
     * 0, so hasPendingBindings is true only in between.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        sparseIntArray.put(R.id.iv_icon, 1);
        sparseIntArray.put(R.id.tv_desc, 2);
        sparseIntArray.put(R.id.tv_action, 3);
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

    public IconDescActionBindingImpl(DataBindingComponent bindingComponent, View view, LinearLayout rootLayout, TextView titleView, TextView descriptionView) {
        super(bindingComponent, view, rootLayout, titleView, descriptionView);
    }

    /**
     * Returning false tells a generic variable setter that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}

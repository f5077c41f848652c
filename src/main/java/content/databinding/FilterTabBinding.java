/*
 * Variable-less binding over TextBinding's single TextView. It holds no values to bind, so
 * executeBindings only clears the dirty flags and setVariable rejects every variable.
 * invalidateAll sets bit 4, which keeps hasPendingBindings true until the next executeBindings.
 */
package content.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.content.impl.R;

public final class FilterTabBinding extends TextBinding {
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        // Maps five view ids to slots 1 to 5. The constructor takes its TextView directly rather
        // than reading these slots.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.cl_tab, 1);
        sparseIntArray.put(R.id.tab_layout, 2);
        sparseIntArray.put(R.id.filter_button, 3);
        sparseIntArray.put(R.id.tv_filter, 4);
        sparseIntArray.put(R.id.viewPager, 5);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public FilterTabBinding(DataBindingComponent bindingComponent, View root, TextView textView) {
        super(bindingComponent, root, textView);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false tells callers that no variable belongs to this layout.
        return false;
    }
}

/*
 * Binds a header layout through HeaderBinding with no variables or expressions, so each binding
 * pass only clears dirtyFlags. dirtyFlags starts at zero. hasPendingBindings becomes true only
 * after invalidateAll sets bit 2 and requests a rebind.
 */
package discover.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.discover.impl.R;

public final class SearchHeaderBinding extends HeaderBinding {

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Maps tvTitle and btnSearch to slots 1 and 2, although the constructor takes its views
        // directly.
        sparseIntArray.put(R.id.tvTitle, 1);
        sparseIntArray.put(R.id.btnSearch, 2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public SearchHeaderBinding(View view, FrameLayout frameLayout, TextView textView, DataBindingComponent component) {
        // The arguments follow HeaderBinding's order, with the view first and the component last.
        super(view, frameLayout, textView, component);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

/*
 * Binds a single TextView through TextBinding, with no variables, observables or expressions to
 * apply. dirtyFlags starts at zero. invalidateAll sets bit 1 and requests a rebind, and
 * executeBindings only clears the bits, so hasPendingBindings is true only between those two
 * calls.
 */
package discover.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

public final class SimpleTextBinding extends TextBinding {

    public long dirtyFlags;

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
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public SimpleTextBinding(DataBindingComponent component, View view, TextView textView) {
        super(component, view, textView);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is rejected, so callers get false and nothing is stored.
        return false;
    }
}

package discover.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Expression-free binding: dirty bits only track whether a bind is pending.
 */
public final class SimpleTextBinding extends TextBinding {

    public long dirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean k() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Marks the initial bind pending; f() clears it without touching views.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final void m() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        r();
    }

    /**
     * Nothing is observed, so no change is ever reported.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }

    public SimpleTextBinding(DataBindingComponent component, View view, TextView textView) {
        super(component, view, textView);
    }
}

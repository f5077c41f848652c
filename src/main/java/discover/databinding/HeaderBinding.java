/*
 * Abstract base that keeps a FrameLayout and a TextView for subclasses such as
 * SearchHeaderBinding.
 */
package discover.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView textView;

    public HeaderBinding(View view, FrameLayout frameLayout, TextView textView, DataBindingComponent component) {
        // Passing zero local fields registers no observables, so subclasses have nothing to handle
        // in onFieldChange; this constructor takes the view first and the component last.
        super(component, view, 0);
        this.frameLayout = frameLayout;
        this.textView = textView;
    }
}

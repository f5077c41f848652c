/*
 * Abstract base that stores one TextView for SimpleTextBinding and passes zero local fields, so no
 * observables are registered.
 */
package discover.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull
    public final TextView textView;

    public TextBinding(DataBindingComponent component, View view, TextView textView) {
        super(component, view, 0);
        this.textView = textView;
    }
}

/*
 * Abstract binding base holding one TextView, tvFilter, for its subclasses. It observes no local
 * fields, so no change tracking happens through it.
 */
package content.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {
    public final TextView tvFilter;

    public TextBinding(DataBindingComponent bindingComponent, View view, TextView textView) {
        super(bindingComponent, view, 0);
        this.tvFilter = textView;
    }
}

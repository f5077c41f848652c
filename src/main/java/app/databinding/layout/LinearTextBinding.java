/*
 * Abstract data-binding base holding a linear root and two text views. It passes zero local fields
 * to ViewDataBinding, so subclasses observe nothing and rebind only through their own
 * invalidation.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class LinearTextBinding extends ViewDataBinding {
    public final TextView descriptionView;
    public final LinearLayout rootLayout;
    public final TextView titleView;

    public LinearTextBinding(DataBindingComponent bindingComponent, View view, LinearLayout rootLayout, TextView titleView, TextView descriptionView) {
        super(bindingComponent, view, 0);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }
}

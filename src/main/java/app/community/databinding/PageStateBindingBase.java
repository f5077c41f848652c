/*
 * Base for page-state bindings, holding the state container and the empty-state text view; it
 * tracks no observed fields.
 */
package app.community.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PageStateBindingBase extends ViewDataBinding {
    public final TextView emptyTextView;
    public final FrameLayout pageStateContainer;

    /**
     * Takes the view first and the DataBindingComponent last, the reverse of the order in
     * ViewDataBinding's own constructor.
     */
    public PageStateBindingBase(View view, FrameLayout frameLayout, TextView textView, DataBindingComponent bindingComponent) {
        super(bindingComponent, view, 0);
        this.emptyTextView = textView;
        this.pageStateContainer = frameLayout;
    }
}

/*
 * Abstract data-binding base that stores a frame and a text view. Unlike the other bases here, its
 * constructor takes the root view first and the binding component last.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FrameTextBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final TextView textView;

    public FrameTextBinding(View view, FrameLayout frameLayout, TextView textView, DataBindingComponent bindingComponent) {
        super(bindingComponent, view, 0);
        this.textView = textView;
        this.frameLayout = frameLayout;
    }
}

/*
 * Abstract data-binding base for a page-state layout. It stores the container, title, subtitle,
 * refresh button and state views that a subclass passes in from its mapped view array. Zero local
 * fields are registered, so no observable changes reach onFieldChange.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class StateLayoutBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final TextView refreshButton;
    public final TextView subtitleView;
    public final FrameLayout stateView;
    public final TextView titleView;

    public StateLayoutBinding(DataBindingComponent bindingComponent, View view, FrameLayout container, TextView titleView, TextView subtitleView, TextView refreshButton, FrameLayout stateView) {
        super(bindingComponent, view, 0);
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.refreshButton = refreshButton;
        this.stateView = stateView;
    }
}

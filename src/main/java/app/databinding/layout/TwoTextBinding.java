package app.databinding.layout;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoTextBinding implements androidx.viewbinding.ViewBinding {
    public final TextView titleView;
    public final TextView subtitleView;
    private final ConstraintLayout rootLayout;

    /**
     * The layout root is kept only as the binding's root; the two text views are exposed.
     */
    public TwoTextBinding(ConstraintLayout constraintLayout, TextView titleView, TextView subtitleView) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.rootLayout = constraintLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

package app.databinding.layout;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoTextBinding implements j2.a_2 {
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * The layout root is accepted but not kept; only the two text views are stored.
     */
    public TwoTextBinding(ConstraintLayout constraintLayout, TextView titleView, TextView subtitleView) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}

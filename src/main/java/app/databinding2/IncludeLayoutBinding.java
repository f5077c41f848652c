package app.databinding2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IncludeLayoutBinding implements j2.a_2 {
    public final LinearLayout rootView;

    public final ImageView iconView;

    public final TextView labelView;

    public IncludeLayoutBinding(LinearLayout rootView, ImageView iconView, TextView labelView,
            LinearLayout actionLayout) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelView = labelView;
        this.actionLayout = actionLayout;
    }

    /**
     * Declared after the constructor but still assigned there. Java requires every final field to
     * be set exactly once in each constructor.
     */
    public final LinearLayout actionLayout;

}

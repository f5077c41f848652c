package app.databinding.layout;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class FrameLabelBinding implements j2.a_2 {
    public final FrameLayout container;
    public final TextView label;

    /**
     * Keeps the root frame and its label as passed, unchecked.
     */
    public FrameLabelBinding(FrameLayout container, TextView label) {
        this.container = container;
        this.label = label;
    }
}

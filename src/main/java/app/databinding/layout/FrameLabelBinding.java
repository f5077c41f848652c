/*
 * Holds an inflated FrameLayout root and its label TextView, both set once in the constructor;
 * getRoot returns the frame for ViewBinding callers.
 */
package app.databinding.layout;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class FrameLabelBinding implements androidx.viewbinding.ViewBinding {
    public final FrameLayout container;
    public final TextView label;

    public FrameLabelBinding(FrameLayout container, TextView label) {
        this.container = container;
        this.label = label;
    }

    @Override
    public FrameLayout getRoot() {
        return container;
    }
}

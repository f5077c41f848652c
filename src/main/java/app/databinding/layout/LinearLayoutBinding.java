/*
 * Wraps a single LinearLayout, set once by the constructor and returned by getRoot as the whole
 * bound hierarchy.
 */
package app.databinding.layout;

import android.widget.LinearLayout;

public final class LinearLayoutBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootView;

    public LinearLayoutBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

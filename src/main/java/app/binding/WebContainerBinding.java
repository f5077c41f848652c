package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * Abstract binding that holds only the web container frame, with 0 observable slots and no
 * variables.
 */
public abstract class WebContainerBinding extends n_2 {

    public static final int DEFAULT_VALUE;

    // View Fields
    public final FrameLayout webContainer;

    static {
        DEFAULT_VALUE = 0;
    }

    public WebContainerBinding(f_2 component,
            View root_view, FrameLayout webContainer) {
        super(component, root_view, 0);
        this.webContainer= webContainer;
    }
}

/*
 * Declares the binding for the main chat fragment layout, exposing only its web container
 * FrameLayout; bind attaches a binding to a view inflated from that layout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class WebContainerBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // View Fields
    public final FrameLayout webContainer;

    static {
        DEFAULT_VALUE = 0;
    }

    public WebContainerBinding(DataBindingComponent component,
            View root_view, FrameLayout webContainer) {
        // No observed LiveData slots.
        super(component, root_view, 0);
        this.webContainer= webContainer;
    }

    public static WebContainerBinding bind(View view) {
        return (WebContainerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.main_chat_fragment);
    }
}

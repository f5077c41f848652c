/*
 * Abstract data-binding class for the spaces_empty_view layout, holding an empty-state container,
 * an icon and a text view. It declares no binding variables, so it only carries view references.
 * Static helpers inflate or bind it through the default DataBindingComponent, and a concrete
 * subclass supplies the rebinding methods.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class EmptyStateBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final ImageView emptyIcon;
    public final TextView emptyText;
    public final FrameLayout stateContainer;

    /**
     * Root comes first and the component last; the zero passed on means nothing is observed.
     */
    public EmptyStateBinding(View root, FrameLayout stateContainer, ImageView emptyIcon, TextView emptyText, DataBindingComponent bindingComponent) {
        super(bindingComponent, root, 0);
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
        this.stateContainer = stateContainer;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters.
     */
    public static EmptyStateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_empty_view, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static EmptyStateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * view must have been inflated from spaces_empty_view, since that layout id selects the
     * binding built for it.
     */
    public static EmptyStateBinding bind(View view) {
        return (EmptyStateBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_empty_view);
    }
}

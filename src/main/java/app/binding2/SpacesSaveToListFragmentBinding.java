/*
 * Base binding for the save-to-space page. It holds the title, the list, a page-state container
 * and the bottom bar's cancel, create and done buttons as final fields, and leaves setFragment
 * abstract. Pages are inflated from spaces_save_to_list_fragment or bound to an existing view of
 * it through the default component.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListFragment;

/**
 * Binding of spaces_save_to_list_fragment (the "save to space" page); the implementation is
 * SaveToListFragmentBinding. Buttons: cancel, create (new space), done (save).
 */
public abstract class SpacesSaveToListFragmentBinding extends ViewDataBinding {
    public final TextView cancelView;
    public final LinearLayout bottomLayout;
    public final TextView createView;
    /**
     * A FrameLayout that holds the page's state content.
     */
    public final FrameLayout pageStateContainer;
    public final RecyclerView rv;
    public final RoundCornerTextView doneView;
    public final TextView titleTv;
    /**
     * Null until setFragment stores it. Subclasses may read it in bindings.
     */
    public SpacesSaveToListFragment fragment;

    /**
     * Parameter order matches field order, so the subclass must pass views in this sequence.
     */
    public SpacesSaveToListFragmentBinding(DataBindingComponent bindingComponent, View root, TextView cancelView,
            LinearLayout bottomLayout, TextView createView, FrameLayout pageStateContainer, RecyclerView rv,
            RoundCornerTextView doneView, TextView titleTv) {
        // Zero observed slots: no LiveData or observable field is watched.
        super(bindingComponent, root, 0);
        this.cancelView = cancelView;
        this.bottomLayout = bottomLayout;
        this.createView = createView;
        this.pageStateContainer = pageStateContainer;
        this.rv = rv;
        this.doneView = doneView;
        this.titleTv = titleTv;
    }

    /**
     * Abstract, so the subclass controls whether storing the fragment triggers a rebind.
     */
    public abstract void setFragment(SpacesSaveToListFragment fragment);

    /**
     * With attachToRoot false, root only supplies layout parameters and the page is not added to
     * it.
     */
    public static SpacesSaveToListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_save_to_list_fragment,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes view was inflated from spaces_save_to_list_fragment.
     */
    public static SpacesSaveToListFragmentBinding bind(View view) {
        return (SpacesSaveToListFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_save_to_list_fragment);
    }
}

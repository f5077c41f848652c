/*
 * Abstract data-binding class for the spaces_selector_list_fragment layout. It holds the search
 * field, search icon, result list and root layout, and a selector view model as its one variable.
 * The single observed-field slot passed to the parent is where SelectorBindingImpl registers the
 * keyword LiveData. Static helpers inflate or bind it through the default DataBindingComponent.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSelectorViewModel;

public abstract class SelectorBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final EditText searchEt;
    public final ImageView searchIcon;
    public final RecyclerView listRv;
    public final ConstraintLayout rootLayout;
    /**
     * Read by SelectorBindingImpl while binding and by SearchTextWatcher on every edit. Set it
     * through setViewModel so that a rebind gets scheduled.
     */
    public SpacesSelectorViewModel viewModel;

    public abstract void setViewModel(SpacesSelectorViewModel viewModel);

    /**
     * Views come in the order root layout, list, search icon, search field.
     */
    public SelectorBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout, RecyclerView listRv, ImageView searchIcon, EditText searchEt) {
        super(bindingComponent, root, 1);
        this.rootLayout = rootLayout;
        this.listRv = listRv;
        this.searchIcon = searchIcon;
        this.searchEt = searchEt;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters.
     */
    public static SelectorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_list_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static SelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectorBinding bind(View view) {
        return (SelectorBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_list_fragment);
    }
}

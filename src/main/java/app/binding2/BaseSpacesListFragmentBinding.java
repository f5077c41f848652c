/*
 * Holds the add icon, list and text view of the spaces_list_fragment screen, plus the fragment
 * that the screen's clicks act on. SpacesListFragmentBinding is the concrete subclass: it fills
 * these fields and implements setFragment. The static methods here create or attach it through the
 * default data-binding component.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.spaces.impl.ui.spacelist.SpacesListFragment;

public abstract class BaseSpacesListFragmentBinding
extends ViewDataBinding {
    public static final int DEFAULT_STATE;
    public SpacesListFragment mFragment;
    public final ImageView addIv;
    public final RecyclerView listRv;
    public final TextView emptyTv;

    static {
        DEFAULT_STATE = 0;
    }

    public BaseSpacesListFragmentBinding(DataBindingComponent component, View view, ImageView addIv, RecyclerView listRv, TextView emptyTv) {
        // Zero observable-field slots means nothing in this layout is watched for changes, so
        // rebinds come only from the setter and invalidateAll.
        super(component, view, 0);
        this.addIv = addIv;
        this.listRv = listRv;
        this.emptyTv = emptyTv;
    }

    public abstract void setFragment(SpacesListFragment fragment);

    public static BaseSpacesListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_list_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static BaseSpacesListFragmentBinding inflate(LayoutInflater inflater) {
        // Detached from any parent; the caller adds the returned root view.
        return inflate(inflater, null, false);
    }

    public static BaseSpacesListFragmentBinding bind(View view) {
        // Only valid for a view inflated from spaces_list_fragment.
        return (BaseSpacesListFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_list_fragment);
    }
}

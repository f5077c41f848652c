/*
 * Base binding for community_rec_container_layout: the RecyclerView, plus the view-holder variable
 * that the subclass's setViewState assigns and turns into the list's adapter. bind uses the
 * default DataBindingComponent.
 */
package app.community.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.community.list.RecContainerAdapter;

public abstract class CommunityListBindingBase extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public RecContainerAdapter.RecContainerViewHolder mViewState;
    public final RecyclerView recyclerView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public CommunityListBindingBase(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView) {
        // No observed fields; the holder is a plain variable.
        super(bindingComponent, view, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewState(RecContainerAdapter.RecContainerViewHolder recContainerViewHolder);

    /**
     * Binds an existing container view instead of inflating one.
     */
    public static CommunityListBindingBase bind(View view) {
        return (CommunityListBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.community.impl.R.layout.community_rec_container_layout);
    }
}

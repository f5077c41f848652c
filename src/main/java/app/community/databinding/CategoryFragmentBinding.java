/*
 * Gives the category page's RecyclerView its adapter from the view model, and exposes the name
 * text and refresh layout to other code. setFragment and setViewModel store their value, set a
 * dirty bit and request a rebind. executeBindings reads only the view model; the fragment is kept
 * for callers but drives nothing here.
 */
package app.community.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.pelrodor.ai.community.impl.R;
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryFragment;

/**
 * Binding of a category's article page (community_category_fragment): the category name, the
 * pull-to-refresh layout and the article list, whose adapter comes from the view model.
 */
public final class CategoryFragmentBinding extends ViewDataBinding {
    public final TextView tvCategoryName;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public CommunityCategoryFragment fragment;
    public CommunityCategoryFragment.ViewModel viewModel;
    /**
     * Bits are 1 for fragment, 2 for view model and 4 for full invalidation; -1 leaves the binding
     * pending until the first pass.
     */
    private long dirtyFlags = -1L;

    public CategoryFragmentBinding(DataBindingComponent component, View root) {
        // Four slots and no id table: root, category name, refresh layout, list.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, null));
    }

    private CategoryFragmentBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0);
        ((View) views[0]).setTag(null);
        // After their tags are cleared, this binding never writes tvCategoryName or refreshLayout
        // again.
        this.tvCategoryName = (TextView) views[1];
        this.tvCategoryName.setTag(null);
        this.refreshLayout = (SmartRefreshLayout) views[2];
        this.refreshLayout.setTag(null);
        this.recyclerView = (RecyclerView) views[3];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setFragment(CommunityCategoryFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        requestRebind();
    }

    public void setViewModel(CommunityCategoryFragment.ViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CommunityCategoryFragment.ViewModel viewModel = this.viewModel;
        // Mask 6 is bits 2 and 4, so only a new view model or invalidateAll resets the adapter.
        // After setFragment alone, flags is 1 and 1 & 6 is 0, so the list keeps its adapter.
        if ((flags & 6L) != 0L) {
            // A null view model detaches the adapter.
            this.recyclerView.setAdapter(viewModel == null ? null : viewModel.adapter);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 4, which the mask still covers, so the adapter is
            // reapplied.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public static CategoryFragmentBinding bind(View view) {
        return (CategoryFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.community_category_fragment);
    }
}

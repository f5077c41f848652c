/*
 * Keeps a horizontal RecyclerView in step with two variables: the view holder supplies the
 * MultiTypeAdapter and the item supplies its tabs. Each setter records a dirty bit and requests a
 * rebind. executeBindings then attaches the holder's adapter and pushes the item's tabs into it.
 * Nothing is shown until a holder is set.
 */
package app.community.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;

import app.community.list.CategoryContainerAdapter;
import cn.pelrodor.ai.community.impl.R;

/**
 * Binding of the category row of the community feed (community_category_container_layout): a
 * horizontal list of category tabs, filled from the bound item through the view holder's adapter.
 */
public final class CategoryContainerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public CategoryContainerAdapter.CategoryContainerItem item;
    public CategoryContainerAdapter.CategoryContainerViewHolder holder;
    /**
     * Bits are 1 for item, 2 for holder and 4 for full invalidation. Starting at -1 marks the
     * binding pending before the first pass.
     */
    private long dirtyFlags = -1L;

    public CategoryContainerBinding(DataBindingComponent component, View root) {
        // Two slots and no id table: 0 is the root, 1 the list.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, null));
    }

    private CategoryContainerBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0);
        ((View) views[0]).setTag(null);
        this.recyclerView = (RecyclerView) views[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(CategoryContainerAdapter.CategoryContainerItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        requestRebind();
    }

    public void setHolder(CategoryContainerAdapter.CategoryContainerViewHolder holder) {
        this.holder = holder;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The bits are cleared without being read, so every pass redoes the whole binding.
            this.dirtyFlags = 0L;
        }
        CategoryContainerAdapter.CategoryContainerViewHolder holder = this.holder;
        CategoryContainerAdapter.CategoryContainerItem item = this.item;
        // Without a holder there is no adapter, so even a set item is not shown; it is applied on
        // the pass after setHolder.
        if (holder == null) {
            return;
        }
        MultiTypeAdapter adapter = holder.getLazyCategories().getValue();
        // Comparing first keeps an already attached adapter in place instead of setting it again.
        if (this.recyclerView.getAdapter() != adapter) {
            this.recyclerView.setAdapter(adapter);
        }
        if (item != null) {
            // The tabs replace the adapter's list outright and the whole list redraws; a null item
            // leaves the previous tabs.
            adapter.setItems(item.getTabs());
            adapter.notifyDataSetChanged();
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

    public static CategoryContainerBinding bind(View view) {
        return (CategoryContainerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.community_category_container_layout);
    }
}

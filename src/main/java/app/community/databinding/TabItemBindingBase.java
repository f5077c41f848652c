/*
 * Gives code that holds only a view of the category tab layout typed access to its three views and
 * to the two values bound into it. A concrete subclass supplies setItem and setPresenter, and
 * bind() looks up that subclass for a view inflated from the tab layout.
 */
package app.community.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.community.list.CategoryTabAdapter;
import cn.pelrodor.ai.community.impl.R;

/**
 * Base binding of a community category tab (community_category_tab_item): icon and name, the bound
 * tab and the view holder whose listener a click goes to.
 */
public abstract class TabItemBindingBase extends ViewDataBinding {
    public final FrameLayout tabNameContainer;
    public final ImageView icon;
    public final TextView tabNameTv;
    public CategoryTabAdapter.CategoryTabItem item;
    public CategoryTabAdapter.CategoryTabViewHolder presenter;

    public TabItemBindingBase(View root, FrameLayout tabNameContainer, ImageView icon, TextView tabNameTv, DataBindingComponent component) {
        // The 0 is the count of observable fields this binding registers, so no field is watched
        // for changes.
        super(component, root, 0);
        this.tabNameContainer = tabNameContainer;
        this.icon = icon;
        this.tabNameTv = tabNameTv;
    }

    public abstract void setItem(CategoryTabAdapter.CategoryTabItem item);

    public abstract void setPresenter(CategoryTabAdapter.CategoryTabViewHolder presenter);

    public static TabItemBindingBase bind(View view) {
        // The cast holds only when the binding the data-binding mapper creates for
        // community_category_tab_item extends this class.
        return (TabItemBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.community_category_tab_item);
    }
}

/*
 * Base binding for one row of the save-to-space list. It keeps the row's views, an item and a
 * listener, and leaves both setters abstract so the subclass controls how each one is stored and
 * rebound. Rows are inflated from spaces_save_to_folder_item_layout or bound to an existing view
 * of it through the default component.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import spaces.adapter.SaveToFolderAdapter;

/**
 * Binding of spaces_save_to_folder_item_layout (one space row of the save-to-space list); the
 * implementation is SpaceItemBinding. item is the row, listener its view holder.
 */
public abstract class ItemBaseBinding extends ViewDataBinding {
    public final RoundCornerImageView iconView;
    public final View dividerView;
    public final TextView fileCountView;
    public final TextView nameView;
    public final ImageView checkIconView;
    /**
     * The row's data. It is null until setItem runs.
     */
    public SaveToFolderAdapter.SaveToFolderItem item;
    /**
     * The view holder that receives the row's interactions. It is null until setListener runs.
     */
    public SaveToFolderAdapter.SaveToFolderViewHolder listener;

    /**
     * Parameter order matches field order, from icon to check icon.
     */
    public ItemBaseBinding(DataBindingComponent bindingComponent, View root, RoundCornerImageView iconView,
            View dividerView, TextView fileCountView, TextView nameView, ImageView checkIconView) {
        // One observed slot: the item's checked state.
        super(bindingComponent, root, 1);
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.fileCountView = fileCountView;
        this.nameView = nameView;
        this.checkIconView = checkIconView;
    }

    /**
     * The subclass stores the item and is responsible for requesting a rebind.
     */
    public abstract void setItem(SaveToFolderAdapter.SaveToFolderItem item);

    public abstract void setListener(SaveToFolderAdapter.SaveToFolderViewHolder listener);

    /**
     * inflateInternal creates the layout and returns its binding through the default component.
     */
    public static ItemBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_save_to_folder_item_layout,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the view came from spaces_save_to_folder_item_layout.
     */
    public static ItemBaseBinding bind(View view) {
        return (ItemBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_save_to_folder_item_layout);
    }
}

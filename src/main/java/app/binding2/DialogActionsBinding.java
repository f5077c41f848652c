/*
 * Abstract data-binding class for the spaces_selector_folder_item row. It holds the row's arrow,
 * divider, folder icon, check icon and label views, plus a folder item and its view holder as
 * binding variables. Instances come from the static inflate and bind helpers, which go through the
 * default DataBindingComponent. A concrete subclass implements setItem and setListener and does
 * the actual binding.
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

import spaces.adapter.FolderSelectorAdapter;

public abstract class DialogActionsBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    /** The fold arrow (found by id); the first view the constructor takes. */
    public final ImageView arrowIv;
    public final View divider;
    public final ImageView folderIcon;
    public final ImageView checkIcon;
    public final TextView label;
    /**
     * Row data for this binding; it is meant to change through setItem, whose implementation
     * decides how the change reaches the views.
     */
    public FolderSelectorAdapter.FolderSelectorItem item;
    public FolderSelectorAdapter.FolderSelectorViewHolder listener;

    public abstract void setItem(FolderSelectorAdapter.FolderSelectorItem item);

    public abstract void setListener(FolderSelectorAdapter.FolderSelectorViewHolder listener);

    /**
     * The views arrive in an order that differs from the field order: arrow, divider, folder icon,
     * label, then check icon. Callers must pass them in exactly that order.
     */
    public DialogActionsBinding(DataBindingComponent bindingComponent, View root, ImageView arrowIv, View divider, ImageView folderIcon, TextView label, ImageView checkIcon) {
        // Two observed slots: the item's checked and expanded states.
        super(bindingComponent, root, 2);
        this.arrowIv = arrowIv;
        this.divider = divider;
        this.folderIcon = folderIcon;
        this.label = label;
        this.checkIcon = checkIcon;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters, and the view stays detached.
     */
    public static DialogActionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_folder_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static DialogActionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogActionsBinding bind(View view) {
        return (DialogActionsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_folder_item);
    }
}

/*
 * Holds the views of one folder list row from spaces_folder_item_layout, together with the row's
 * item model and click handler. Subclasses implement the two setters, which store a variable and
 * schedule a rebind. The static inflate and bind methods build that subclass through the default
 * data-binding component and return it typed as this base.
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

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;

import spaces.adapter.FolderItemAdapter;

public abstract class BaseSpaceItemBinding
extends ViewDataBinding {
    public static final int DEFAULT_STATE;
    public FolderItemAdapter.FolderItemViewHolder clickHandler;
    public FolderItemAdapter.SpaceItem itemModel;
    public final RoundCornerImageView coverIv;
    public final TextView titleTv;
    public final TextView subtitleTv;
    public final ImageView arrowIv;

    static {
        DEFAULT_STATE = 0;
    }

    public BaseSpaceItemBinding(DataBindingComponent component, View view, RoundCornerImageView coverIv, TextView titleTv, TextView subtitleTv, ImageView arrowIv) {
        // The third argument reserves one slot for an observable field that the subclass can
        // register and watch for changes.
        super(component, view, 1);
        this.coverIv = coverIv;
        this.titleTv = titleTv;
        this.subtitleTv = subtitleTv;
        this.arrowIv = arrowIv;
    }

    public abstract void setItemModel(FolderItemAdapter.SpaceItem itemModel);

    public abstract void setClickHandler(FolderItemAdapter.FolderItemViewHolder clickHandler);

    public static BaseSpaceItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_folder_item_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static BaseSpaceItemBinding inflate(LayoutInflater inflater) {
        // With no parent and false, the new row stays detached, so the caller must add the
        // returned root view to a parent itself.
        return inflate(inflater, null, false);
    }

    public static BaseSpaceItemBinding bind(View view) {
        // Valid only for a view inflated from spaces_folder_item_layout; the cast relies on the
        // binding found for that layout extending this class.
        return (BaseSpaceItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_folder_item_layout);
    }
}

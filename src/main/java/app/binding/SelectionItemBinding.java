/*
 * Declares the binding for the attachment type item layout. It holds the title and icon views and
 * two bindable variables, an AttachmentTypeItem and an AttachmentTypeViewHolder, whose setters a
 * subclass implements. inflate creates the layout through the default binding component.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.attachment.ui.AttachmentTypeAdapter;

public abstract class SelectionItemBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    @Bindable
    public AttachmentTypeAdapter.AttachmentTypeItem itemHandler;
    @Bindable
    public AttachmentTypeAdapter.AttachmentTypeViewHolder clickListener;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The root comes first, the binding component last, and the icon precedes the title, so
     * callers must follow this order.
     */
    public SelectionItemBinding(View _root, ImageView iconView, TextView titleView, @Nullable DataBindingComponent _bindingComponent) {
        super(_bindingComponent, _root, 0);
        this.titleView = titleView;
        this.iconView = iconView;
    }

    public abstract void setItemHandler(@Nullable AttachmentTypeAdapter.AttachmentTypeItem itemHandler);

    public abstract void setClickListener(@Nullable AttachmentTypeAdapter.AttachmentTypeViewHolder clickListener);

    public static SelectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the view is returned unattached and the parent only supplies
        // layout parameters, as with LayoutInflater.
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_type_item_layout, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}

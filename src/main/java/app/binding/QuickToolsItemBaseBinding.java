/*
 * Declares the binding for one quick tools item layout. It holds the icon and title views and two
 * bindable variables, the item and its view holder, whose setters a subclass implements; bind
 * attaches it to an existing view of that layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.home.impl.ui.binder.QuickToolsItemBinder;

public abstract class QuickToolsItemBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @Bindable
    public QuickToolsItemBinder.Item item;
    @Bindable
    public QuickToolsItemBinder.ViewHolder viewHolder;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Unlike the usual order, the root comes first and the binding component last, so callers must
     * pass arguments in this order.
     */
    public QuickToolsItemBaseBinding(View _root, ImageView iconView, TextView titleView, DataBindingComponent _bindingComponent) {
        // No observable slots, so the item is read directly and not watched.
        super(_bindingComponent, _root, 0);
        this.iconView = iconView;
        this.titleView = titleView;
    }

    public abstract void setItem(@Nullable QuickToolsItemBinder.Item item);

    public abstract void setViewHolder(@Nullable QuickToolsItemBinder.ViewHolder viewHolder);

    public static QuickToolsItemBaseBinding bind(View view) {
        return (QuickToolsItemBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.quick_tools_item_layout);
    }
}

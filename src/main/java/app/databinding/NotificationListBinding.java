/*
 * Declares the notification list screen's binding base. It holds the container FrameLayout, the
 * RecyclerView and a view model variable, and offers static bind and inflate entry points tied to
 * the notification_list_fragment layout. Both entry points use the default DataBindingComponent
 * and cast the library's result to this type, so a layout bound to another class fails with
 * ClassCastException.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.account.impl.notification.viewmodel.NotificationListViewModel;

public abstract class NotificationListBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final FrameLayout container;
    public final RecyclerView recyclerView;
    public NotificationListViewModel viewModel;

    public abstract void setViewModel(NotificationListViewModel viewModel);

    static {
        DEFAULT_FLAGS = 0;
    }

    public NotificationListBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout container, RecyclerView recyclerView) {
        // The 0 tells ViewDataBinding there are no observed local fields to register listeners
        // for.
        super(_bindingComponent, _root, 0);
        this.container = container;
        this.recyclerView = recyclerView;
    }

    public static NotificationListBinding bind(android.view.View view) {
        return (NotificationListBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.notification_list_fragment);
    }

    public static NotificationListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (NotificationListBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.notification_list_fragment, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

/*
 * Declares the binding for the attachment list panel layout. It exposes the list's RecyclerView
 * and holds two bindable variables, a panel state and an adapter provider, whose setters a
 * subclass implements to push them into the views. The static inflate and bind methods both
 * resolve the layout through the default binding component, so callers get the concrete subclass
 * without naming it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentAdapterProvider;
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelState;

public abstract class AttachmentListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    public AttachmentPanelState listProvider;
    @Bindable
    public AttachmentAdapterProvider adapterProvider;

    public AttachmentListBinding(@Nullable DataBindingComponent _bindingComponent, View _root, RecyclerView recyclerView) {
        // The 2 reserves two observable slots, which the subclass fills with the panel state's
        // has-data LiveData and its attachment LiveData.
        super(_bindingComponent, _root, 2);
        this.recyclerView = recyclerView;
    }

    public abstract void setListProvider(@Nullable AttachmentPanelState listProvider);

    public abstract void setAdapterProvider(@Nullable AttachmentAdapterProvider adapterProvider);

    public static AttachmentListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_type_panel_layout, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AttachmentListBinding bind(android.view.View view) {
        return (AttachmentListBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.home.impl.R.layout.attachment_type_panel_layout);
    }
}

package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentAdapterProvider;
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelState;
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate;
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel;

/**
 * Holds the two recycler views. Three observed-field slots are reserved, so an implementation may
 * track ids 0 to 2. The setters take state and callback types, not the view model and delegate
 * fields.
 */
public abstract class AttachmentPanelBinding extends ViewDataBinding {

    public QuickToolsViewModel mViewModel;
    public AttachmentPanelViewDelegate mDelegate;

    public final androidx.recyclerview.widget.RecyclerView mAttachmentRecycler;
    public final androidx.recyclerview.widget.RecyclerView mPreviewRecycler;

    public AttachmentPanelBinding(DataBindingComponent bindingComponent, View view, RecyclerView attachmentRecycler,
                                   RecyclerView previewRecycler) {
        super(bindingComponent, view, 3);
        this.mAttachmentRecycler = attachmentRecycler;
        this.mPreviewRecycler = previewRecycler;
    }

    public abstract void setPanelState(AttachmentPanelState state);

    public abstract void setCallbacks(AttachmentAdapterProvider callbacks);
}

/*
 * Declares the data-binding contract for the attachment_preview_layout panel. It keeps the two
 * RecyclerViews mapped from that layout, plus view-model and delegate fields. The panel-state and
 * callback setters are left for a subclass to implement. The static inflate and bind methods go
 * through the default DataBindingComponent and cast the framework's result for that layout id to
 * this type.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentAdapterProvider;
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelState;
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate;
import cn.pelrodor.ai.home.impl.viewmodel.HomeChatViewModel;

public abstract class AttachmentPanelBinding extends ViewDataBinding {

    public HomeChatViewModel mViewModel;
    public AttachmentPanelViewDelegate mDelegate;

    public final androidx.recyclerview.widget.RecyclerView mAttachmentRecycler;
    public final androidx.recyclerview.widget.RecyclerView mPreviewRecycler;

    public AttachmentPanelBinding(DataBindingComponent bindingComponent, View view, RecyclerView attachmentRecycler,
                                   RecyclerView previewRecycler) {
        // The 3 is the local observable field count given to ViewDataBinding, so a subclass has
        // registration slots 0 to 2.
        super(bindingComponent, view, 3);
        this.mAttachmentRecycler = attachmentRecycler;
        this.mPreviewRecycler = previewRecycler;
    }

    public abstract void setPanelState(AttachmentPanelState state);

    public abstract void setCallbacks(AttachmentAdapterProvider callbacks);

    /**
     * Passes parent and attachToParent straight to the inflater, so the caller decides whether the
     * new root is added to parent.
     */
    public static AttachmentPanelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_layout, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AttachmentPanelBinding bind(android.view.View view) {
        return (AttachmentPanelBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_layout);
    }
}

/*
 * Declares the view fields and the item and holder variables of the remote-file preview row, with
 * inflate and bind entry points for that row's layout. AttachmentPreviewItemBinding fills the
 * fields from its mapped views. Its setViewModel and setDelegate store into viewModel and
 * delegate.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter;

public abstract class AttachmentPreviewItemBindingBase extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // View Fields
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView removeButton;
    public final ProgressView progressView;
    public final LinearLayout statusLayout;
    public final TextView statusText;

    /**
     * Public and mutable: the setters write these, and the click handling reads the item back
     * through the holder's binding.
     */
    public RemoteFilePreviewAdapter.RemoteFileItem viewModel;
    public RemoteFilePreviewAdapter.RemoteFileViewHolder delegate;

    static {
        DEFAULT_VALUE = 0;
    }

    public AttachmentPreviewItemBindingBase(DataBindingComponent component,
            View root_view, ImageView iconView, TextView titleView, TextView subtitleView,
            ImageView removeButton, ProgressView progressView, LinearLayout statusLayout,
            TextView statusText) {
        // 3 is the number of LiveData slots the subclass observes: status, file size and file
        // name.
        super(component, root_view, 3);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.removeButton = removeButton;
        this.progressView = progressView;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
    }

    public abstract void setViewModel(RemoteFilePreviewAdapter.RemoteFileItem ViewModel);
    public abstract void setDelegate(RemoteFilePreviewAdapter.RemoteFileViewHolder Delegate);

    /**
     * Inflates the remote-file row layout with the default DataBindingComponent; attachToParent is
     * passed on to the inflater.
     */
    public static AttachmentPreviewItemBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_remote_file_item, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the binding for a view already inflated from that layout; the cast expects the
     * binding created for that layout to be of this type.
     */
    public static AttachmentPreviewItemBindingBase bind(android.view.View view) {
        return (AttachmentPreviewItemBindingBase) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_remote_file_item);
    }
}

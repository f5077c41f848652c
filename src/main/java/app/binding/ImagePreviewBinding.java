/*
 * Holds the views of a remote-image row in the attachment preview: a rounded-corner image, a
 * remove icon, a progress view and a status text. It also holds the row's item and holder
 * variables. setViewModel and setDelegate are implemented by subclasses. inflate and bind create
 * or attach a binding for the remote-image layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter;

public abstract class ImagePreviewBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // View Fields
    public final RoundCornerImageView imageView;
    public final ImageView removeIcon;
    public final ProgressView progressView;
    public final TextView statusText;

    /**
     * Public and mutable; the subclass's setters write these, and its click handler reads the item
     * back through the holder's binding.
     */
    public RemoteImagePreviewAdapter.RemoteImageItem viewModel;
    public RemoteImagePreviewAdapter.RemoteImageViewHolder delegate;

    static {
        DEFAULT_VALUE = 0;
    }

    public ImagePreviewBinding(DataBindingComponent component,
            View root_view, RoundCornerImageView imageView, ImageView removeIcon,
            ProgressView progressView, TextView statusText) {
        // One observed LiveData slot, used by the subclass for the item's status.
        super(component, root_view, 1);
        this.imageView = imageView;
        this.removeIcon = removeIcon;
        this.progressView = progressView;
        this.statusText = statusText;
    }

    public abstract void setViewModel(RemoteImagePreviewAdapter.RemoteImageItem ViewModel);
    public abstract void setDelegate(RemoteImagePreviewAdapter.RemoteImageViewHolder Delegate);

    /**
     * Inflates the remote-image item layout with the default DataBindingComponent, passing
     * attachToParent on to the inflater.
     */
    public static ImagePreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_remote_image_item, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from the remote-image layout and casts the result to this
     * type.
     */
    public static ImagePreviewBinding bind(android.view.View view) {
        return (ImagePreviewBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_remote_image_item);
    }
}

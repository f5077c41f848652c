/*
 * Base binding for the image attachment row in attachment_preivew_image_item. It holds the
 * thumbnail, progress and file name views, plus the item and view holder variables that only the
 * subclass's setItem and setHandler assign. The static inflate and bind use the default
 * DataBindingComponent and return the binding registered for that layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.ImagePreviewAdapter;

public abstract class AttachmentPreviewBindingBase extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final ImageView ivThumb;
    /**
     * Holds the view holder whose remove callback a tap calls; mItemHandler below holds the item
     * itself.
     */
    public ImagePreviewAdapter.ImageViewHolder mItemAction;
    public ImagePreviewAdapter.ImageItem2 mItemHandler;
    public final ProgressView progressView;
    public final TextView tvFileName;

    static {
        DEFAULT_FLAGS = 0;
    }

    public AttachmentPreviewBindingBase(DataBindingComponent bindingComponent, View view, ImageView imageView, ProgressView progressView2, TextView textView) {
        // Two observed fields: the status and thumbnail LiveData, which the subclass registers as
        // ids 0 and 1.
        super(bindingComponent, view, 2);
        this.ivThumb = imageView;
        this.progressView = progressView2;
        this.tvFileName = textView;
    }

    /**
     * Implementations store the item, mark it dirty and request a rebind rather than updating
     * views at once.
     */
    public abstract void setItem(ImagePreviewAdapter.ImageItem2 imageItem);

    public abstract void setHandler(ImagePreviewAdapter.ImageViewHolder imageViewHolder);

    /**
     * Inflates a new row, passing attachToParent through to the inflater.
     */
    public static AttachmentPreviewBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_preivew_image_item, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AttachmentPreviewBindingBase bind(android.view.View view) {
        return (AttachmentPreviewBindingBase) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.home.impl.R.layout.attachment_preivew_image_item);
    }
}

/*
 * Holds the views and the item and holder variables of a space-file row in the attachment preview,
 * with static inflate and bind entry points for the space-file layout. setViewModel and
 * setDelegate are left to subclasses, which store into viewModel and delegate. The view fields are
 * final and set once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.SpaceFileAdapter;

/**
 * Same view set as AttachmentPreviewItemBindingBase, but typed for SpaceFileAdapter items and holders.
 * The superclass gets the same 3 as there.
 */
public abstract class FilePreviewBinding extends ViewDataBinding {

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
     * Public and non-final, so setter implementations can store into them and other code can read
     * them back.
     */
    public SpaceFileAdapter.SpaceFileItem viewModel;
    public SpaceFileAdapter.SpaceFileViewHolder delegate;

    static {
        DEFAULT_VALUE = 0;
    }

    public FilePreviewBinding(DataBindingComponent component,
            View root_view, ImageView iconView, TextView titleView, TextView subtitleView,
            ImageView removeButton, ProgressView progressView, LinearLayout statusLayout,
            TextView statusText) {
        super(component, root_view, 3);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.removeButton = removeButton;
        this.progressView = progressView;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
    }

    public abstract void setViewModel(SpaceFileAdapter.SpaceFileItem ViewModel);
    public abstract void setDelegate(SpaceFileAdapter.SpaceFileViewHolder Delegate);

    /**
     * Inflates the space-file item layout with the default DataBindingComponent; the view is
     * attached to parent only when attachToParent is true.
     */
    public static FilePreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_space_file_item, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from the space-file item layout and casts the result to this
     * type.
     */
    public static FilePreviewBinding bind(android.view.View view) {
        return (FilePreviewBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_space_file_item);
    }
}

package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.SpaceFileAdapter;

/**
 * Same view set as AttachmentPreviewBinding2, but typed for SpaceFileAdapter items and holders.
 * The superclass gets the same 3 as there.
 */
public abstract class FilePreviewBinding extends n_2 {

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
     * Public and non-final. setViewModel and setDelegate are the declared way to set them.
     */
    public SpaceFileAdapter.SpaceFileItem viewModel;
    public SpaceFileAdapter.SpaceFileViewHolder delegate;

    static {
        DEFAULT_VALUE = 0;
    }

    public FilePreviewBinding(f_2 component,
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
}

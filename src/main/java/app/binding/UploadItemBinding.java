/*
 * Declares the binding for the attachment_preview_file_item row. It holds seven views (icon, name,
 * size, status icon, progress view, action layout, status text) and the FilePreviewAdapter item
 * and view holder that the abstract setters store. The 3 passed to ViewDataBinding reserves three
 * observed-field slots, which UploadItemBindingImpl uses for the item's status, size and name
 * LiveData. inflate creates the row through the default component, and bind attaches to an
 * existing view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.FilePreviewAdapter;

public abstract class UploadItemBinding extends ViewDataBinding {

    public static final int DEFAULT_ID = 0;

    /**
     * UploadItemBindingImpl reads this on each click; while it is null, clicks do nothing.
     */
    public FilePreviewAdapter.FileViewHolder mPresenter;
    public FilePreviewAdapter.FileItem2 mPreviewItem;

    public final ImageView mAttachmentIconIv;
    public final LinearLayout mActionsLayout;
    public final ImageView mStatusIconView;
    public final TextView mStatusView;
    public final ProgressView mProgressView;
    public final TextView mNameView;
    public final TextView mSizeView;

    public UploadItemBinding(DataBindingComponent bindingComponent, View view, ImageView attachmentIconIv,
                              TextView nameView, TextView sizeView, ImageView statusIconView,
                              ProgressView progressView, LinearLayout actionsLayout, TextView statusView) {
        super(bindingComponent, view, 3);
        this.mAttachmentIconIv = attachmentIconIv;
        this.mNameView = nameView;
        this.mSizeView = sizeView;
        this.mStatusIconView = statusIconView;
        this.mProgressView = progressView;
        this.mActionsLayout = actionsLayout;
        this.mStatusView = statusView;
    }

    public abstract void setPreviewItem(FilePreviewAdapter.FileItem2 item);

    public abstract void setPresenter(FilePreviewAdapter.FileViewHolder viewHolder);

    /**
     * Passes parent and attachToParent to the inflater, so the caller decides whether the row's
     * root is added to parent.
     */
    public static UploadItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_file_item, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static UploadItemBinding bind(android.view.View view) {
        return (UploadItemBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_file_item);
    }
}

/*
 * Declares the view binding for the code-file attachment row: seven views from the
 * attachment_preview_code_file_item layout plus two bound variables, a
 * CodeFilePreviewAdapter.CodeFileViewHolder and a CodeFileItem. The constructor only stores the
 * views. A concrete subclass assigns the two variables through the abstract setters. Both inflate
 * and bind use the default DataBindingComponent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.ui.attachment.preview.CodeFilePreviewAdapter;

public abstract class AttachmentItemBindingBase extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final LinearLayout actionContainer;
    public final TextView actionText;
    public final ImageView iconImage;
    /**
     * Holds the view holder, while itemActionHandler below holds the item; go by the types, not
     * the names, to tell the two apart.
     */
    public CodeFilePreviewAdapter.CodeFileViewHolder itemHandler;
    public CodeFilePreviewAdapter.CodeFileItem itemActionHandler;
    public final ProgressView progressView;
    public final ImageView statusIcon;
    public final TextView subtitleText;
    public final TextView titleText;

    static {
        DEFAULT_FLAGS = 0;
    }

    public AttachmentItemBindingBase(DataBindingComponent bindingComponent, View view, ImageView imageView, TextView textView, TextView textView2, ImageView imageView2, ProgressView progressView2, LinearLayout linearLayout, TextView textView3) {
        // The 3 is the number of observable fields this binding tracks for change callbacks.
        super(bindingComponent, view, 3);
        this.iconImage = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.statusIcon = imageView2;
        this.progressView = progressView2;
        this.actionContainer = linearLayout;
        this.actionText = textView3;
    }

    public abstract void setItemActionHandler(CodeFilePreviewAdapter.CodeFileItem codeFileItem);

    public abstract void setItemHandler(CodeFilePreviewAdapter.CodeFileViewHolder codeFileViewHolder);

    /**
     * Inflates the layout and returns the generated binding for it, passing attachToParent
     * straight through to the inflater.
     */
    public static AttachmentItemBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_code_file_item, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    public static AttachmentItemBindingBase bind(android.view.View view) {
        return (AttachmentItemBindingBase) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.home.impl.R.layout.attachment_preview_code_file_item);
    }
}

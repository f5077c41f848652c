/*
 * Declares the single text view of the upload-file intention item and the item's model and holder
 * variables, with an inflate helper for that layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import app.ui.misc.UploadAdapter;

public abstract class TextItemBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // View Fields
    public final TextView textView;

    public UploadAdapter.UploadItem viewModel;
    public UploadAdapter.UploadViewHolder delegate;

    static {
        DEFAULT_VALUE = 0;
    }

    public TextItemBinding(androidx.databinding.DataBindingComponent component,
            View root_view, TextView textView) {
        // 0 slots: this binding observes no LiveData.
        super(component, root_view, 0);
        this.textView= textView;
    }

    public abstract void setViewModel(UploadAdapter.UploadItem ViewModel);
    public abstract void setDelegate(UploadAdapter.UploadViewHolder Delegate);

    /**
     * Uses the default DataBindingComponent; attachToParent is passed on to the inflater.
     */
    public static TextItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.home.impl.R.layout.item_upload_file_intention, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

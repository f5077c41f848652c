/*
 * Holds the URL input, title, close, confirm and cancel views of the
 * spaces_upload_web_url_fragment dialog and the UploadWebDialog they act for.
 * UploadWebDialogBindingImpl fills these fields and handles their clicks. The static methods here
 * create or attach it through the default data-binding component.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.spaces.impl.ui.uploadweb.UploadWebDialog;

public abstract class BaseUploadWebDialogBinding
extends ViewDataBinding {
    public static final int DEFAULT_STATE;
    public UploadWebDialog mDialog;
    public final TextView title;
    public final ImageView closeIv;
    public final TextView confirmTv;
    public final TextView cancelTv;
    public final EditText urlEt;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * The parameter order differs from the field order: the view comes first and the component
     * last. The subclass must pass the URL field, close icon, title, confirm text and cancel text
     * in exactly this sequence.
     */
    public BaseUploadWebDialogBinding(View view, EditText urlEt, ImageView closeIv, TextView title, TextView confirmTv, TextView cancelTv, DataBindingComponent component) {
        // No observable fields are watched, so the dialog reaches the binding only through
        // setDialog.
        super(component, view, 0);
        this.title = title;
        this.closeIv = closeIv;
        this.confirmTv = confirmTv;
        this.cancelTv = cancelTv;
        this.urlEt = urlEt;
    }

    public abstract void setDialog(UploadWebDialog dialog);

    public static BaseUploadWebDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_upload_web_url_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static BaseUploadWebDialogBinding inflate(LayoutInflater inflater) {
        // Detached from any parent; the caller attaches the returned root view.
        return inflate(inflater, null, false);
    }

    public static BaseUploadWebDialogBinding bind(View view) {
        return (BaseUploadWebDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_upload_web_url_fragment);
    }
}

/*
 * Abstract base for the input dialog layout, keeping its title, close icon, description, input,
 * error and action views plus the InputDialog to bind. The static bind and inflate use the default
 * binding component and the common_input_dialog layout and cast the result, so that layout must
 * produce a subclass of this type.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.dialog.InputDialog;

public abstract class InputDialogBinding extends ViewDataBinding {
    public static final int NO_FLAGS;
    public final TextView actionView;
    public final ImageView closeIcon;
    public final TextView descriptionView;
    public final TextView errorView;
    public final EditText inputView;
    public final TextView titleView;

    /**
     * Set through setDialog. While it is null, clicks are ignored and a binding pass clears the
     * texts.
     */
    public InputDialog dialog;

    static {
        NO_FLAGS = 0;
    }

    public InputDialogBinding(DataBindingComponent bindingComponent, View view, TextView titleView, ImageView closeIcon, TextView descriptionView, EditText inputView, TextView errorView, TextView actionView) {
        // Zero local fields: nothing is observed, so only explicit setters trigger rebinds.
        super(bindingComponent, view, 0);
        this.titleView = titleView;
        this.closeIcon = closeIcon;
        this.descriptionView = descriptionView;
        this.inputView = inputView;
        this.errorView = errorView;
        this.actionView = actionView;
    }

    public abstract void setDialog(InputDialog inputDialog);

    public static InputDialogBinding bind(android.view.View view) {
        return (InputDialogBinding) ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.common.util.R.layout.common_input_dialog);
    }

    public static InputDialogBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (InputDialogBinding) ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.common.util.R.layout.common_input_dialog, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

/*
 * Abstract base for the confirm dialog layout: it keeps the title, icon, message and two button
 * views, plus the ConfirmDialog that the subclass binds from. The static bind and inflate go
 * through ViewDataBinding with the default component and the common_confirm_dialog layout, then
 * cast the result. That layout must therefore map to a subclass of this type.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;

public abstract class ConfirmDialogBinding extends ViewDataBinding {
    public static final int NO_FLAGS;
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView messageView;
    public final RoundCornerTextView positiveButton;
    public final RoundCornerTextView negativeButton;

    /**
     * Written by the subclass's setDialog. While it is null, a binding pass clears the texts.
     */
    public ConfirmDialog dialog;

    static {
        NO_FLAGS = 0;
    }

    public ConfirmDialogBinding(DataBindingComponent bindingComponent, View view, TextView titleView, ImageView iconView, TextView messageView, RoundCornerTextView positiveButton, RoundCornerTextView negativeButton) {
        // 0 local fields means the binding observes nothing, which matches onFieldChange returning
        // false in the subclass.
        super(bindingComponent, view, 0);
        this.titleView = titleView;
        this.iconView = iconView;
        this.messageView = messageView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public abstract void setDialog(ConfirmDialog dialog);

    public static ConfirmDialogBinding bind(android.view.View view) {
        return (ConfirmDialogBinding) ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.common.util.R.layout.common_confirm_dialog);
    }

    public static ConfirmDialogBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (ConfirmDialogBinding) ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.common.util.R.layout.common_confirm_dialog, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

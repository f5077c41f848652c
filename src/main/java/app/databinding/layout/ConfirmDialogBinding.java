package app.databinding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;

public abstract class ConfirmDialogBinding extends n_2 {
    /**
     * Always 0; it is assigned once in the static block.
     */
    public static final int NO_FLAGS;
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView messageView;
    public final RoundCornerTextView positiveButton;
    public final RoundCornerTextView negativeButton;

    /**
     * Mutable and may be null; implementations read it both when binding and when handling clicks.
     */
    public ConfirmDialog dialog;

    static {
        NO_FLAGS = 0;
    }

    public ConfirmDialogBinding(f_2 bindingComponent, View view, TextView titleView, ImageView iconView, TextView messageView, RoundCornerTextView positiveButton, RoundCornerTextView negativeButton) {
        super(bindingComponent, view, 0);
        this.titleView = titleView;
        this.iconView = iconView;
        this.messageView = messageView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    /**
     * Implementations store the dialog and mark it for rebinding.
     */
    public abstract void setDialog(ConfirmDialog dialog);
}

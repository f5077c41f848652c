package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import spaces.adapter.FolderSelectorAdapter;

/**
 * Base for a row binding with an icon, divider, arrow, label and check icon. Subclasses store the
 * two variables through the abstract setters.
 */
public abstract class DialogActionsBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final ImageView arrow;
    public final View divider;
    public final ImageView icon;
    public final ImageView checkIcon;
    public final TextView label;
    public FolderSelectorAdapter.FolderSelectorItem actionListener;
    public FolderSelectorAdapter.FolderSelectorViewHolder selectionListener;

    public abstract void setActionListener(FolderSelectorAdapter.FolderSelectorItem actionListener);

    public abstract void setSelectionListener(FolderSelectorAdapter.FolderSelectorViewHolder selectionListener);

    public DialogActionsBinding(DataBindingComponent bindingComponent, View root, ImageView icon, View divider, ImageView arrow, TextView label, ImageView checkIcon) {
        // Reserves two observed-field slots for subclasses.
        super(bindingComponent, root, 2);
        this.icon = icon;
        this.divider = divider;
        this.arrow = arrow;
        this.label = label;
        this.checkIcon = checkIcon;
    }
}

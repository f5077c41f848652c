package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import adapter.ActionItemAdapter;

/**
 * Base for an action row. The binding component is typed Object, and the subclass chooses the
 * observed-field count.
 */
public abstract class ActionItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public ActionItemAdapter.ActionItem actionListener;
    public ActionItemAdapter.ActionItemViewHolder cancelListener;

    public abstract void setActionListener(ActionItemAdapter.ActionItem actionListener);

    public abstract void setCancelListener(ActionItemAdapter.ActionItemViewHolder cancelListener);

    public ActionItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

/*
 * Base binding for a task list item. It exposes the icon, title, source and a status group with
 * its own icon and text as final fields, observes nothing and rejects every variable id.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TaskItemBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public final ImageView icon;

  public final ImageView statusIcon;

  public final LinearLayout statusGroup;

  public final TextView title;

  public final TextView source;

  public final TextView status;

  public TaskItemBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView icon, ImageView statusIcon, LinearLayout statusGroup, TextView title,
      TextView source, TextView status) {
    // Subclasses must pass views in this order: icon, status icon, status group, title, source,
    // status.
    super(_bindingComponent, _root, 0);
    this.icon = icon;
    this.statusIcon = statusIcon;
    this.statusGroup = statusGroup;
    this.title = title;
    this.source = source;
    this.status = status;
  }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

/*
 * Base binding for a section header with count and title text views. It observes no fields and
 * accepts no variables.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SectionHeaderBinding extends ViewDataBinding {
  public final TextView count;

  public final TextView title;

  public SectionHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      TextView count, TextView title) {
    // A local field count of 0 means nothing observable is tracked.
    super(_bindingComponent, _root, 0);
    this.count = count;
    this.title = title;
  }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

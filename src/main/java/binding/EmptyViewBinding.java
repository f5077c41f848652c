/*
 * Base binding for a layout with no bound views or variables. It only forwards construction to
 * ViewDataBinding and rejects every variable id.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyViewBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public EmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

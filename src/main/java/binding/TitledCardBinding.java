/*
 * Base binding for a card with an illustration, a title and a subtitle. It exposes the card and
 * its views as final fields and accepts no variables.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TitledCardBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public final ImageView icon;

  public final TextView subtitle;

  public final TextView title;

  /**
   * The CardView itself, separate from the root view passed to ViewDataBinding.
   */
  public final CardView root;

  public TitledCardBinding(DataBindingComponent _bindingComponent, View _root,
      CardView root, ImageView icon, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, 0);
    this.root = root;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

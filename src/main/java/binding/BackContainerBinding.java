/*
 * Base binding for a screen with a back button above a fragment container. It holds both views as
 * final fields and offers an inflate helper.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;

public abstract class BackContainerBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public final ImageView btnBack;

  public final FrameLayout fragmentContainer;

  public BackContainerBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView btnBack, FrameLayout fragmentContainer) {
    // A local field count of 0 means the binding tracks no observable fields.
    super(_bindingComponent, _root, 0);
    this.btnBack = btnBack;
    this.fragmentContainer = fragmentContainer;
  }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Rejects every variable id, so nothing can be set through the generic setVariable path.
        return false;
    }

    public static BackContainerBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default binding component.
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.knowledgebase.impl.R.layout.kb_activity_all_recent_tasks, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}

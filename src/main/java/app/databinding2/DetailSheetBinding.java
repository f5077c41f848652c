/*
 * Holds typed references to the views of the nb_fragment_briefing_detail layout in a data binding
 * that carries no variables. One of the inflate methods builds the view tree and the binding
 * together, or bind attaches a binding to a tree inflated elsewhere. In every case the library
 * creates the subclass, whose constructor fills these final fields once. Filling the sections and
 * references and wiring the close and import actions are left to the owning code.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * The briefing detail: title, sections, references and the import button.
 */
public abstract class DetailSheetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final TextView detailSubtitle;

  /**
   * A plain LinearLayout. Any section rows must be added by the owner, because the binding adds
   * none.
   */
  @NonNull
  public final LinearLayout sectionsContainer;

  /**
   * A FlexboxLayout moves its children onto a new line when they run out of width. The binding
   * only holds the container and adds no children.
   */
  @NonNull
  public final FlexboxLayout refContainer;

  @NonNull
  public final TextView btnImport;

  /**
   * The order of these parameters is the contract with the subclass. Two arguments of the same
   * type can be swapped without a compile error.
   */
  protected DetailSheetBinding(Object _bindingComponent, View _root,
      ImageView btnClose,
      TextView detailTitle,
      TextView detailSubtitle,
      LinearLayout sectionsContainer,
      FlexboxLayout refContainer,
      TextView btnImport) {
    // No observable fields are registered with the base class, so change notifications never reach
    // this binding.
    super(_bindingComponent, _root, 0);
    this.btnClose = btnClose;
    this.detailTitle = detailTitle;
    this.detailSubtitle = detailSubtitle;
    this.sectionsContainer = sectionsContainer;
    this.refContainer = refContainer;
    this.btnImport = btnImport;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // No variables exist for this layout, so the call reports that nothing was set.
    return false;
  }

  @NonNull
  public static DetailSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component before inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DetailSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nb_fragment_briefing_detail, attaches it to root only when attachToRoot is true,
    // and returns the binding for it.
    return ViewDataBinding.<DetailSheetBinding>inflateInternal(inflater, R.layout.nb_fragment_briefing_detail, root, attachToRoot, component);
  }

  @NonNull
  public static DetailSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DetailSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is inflated without a parent, so it has no container layout params and is not
    // attached.
    return ViewDataBinding.<DetailSheetBinding>inflateInternal(inflater, R.layout.nb_fragment_briefing_detail, null, false, component);
  }

  public static DetailSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DetailSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding for this view from the layout id, and the cast narrows it to
    // this type.
    return (DetailSheetBinding) bind(component, view, R.layout.nb_fragment_briefing_detail);
  }
}

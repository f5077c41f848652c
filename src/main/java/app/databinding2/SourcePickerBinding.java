/*
 * Holds the translation form's views as final fields. These are a header bar with a close button,
 * a source card with its label, and source and target language pickers, each showing its language
 * text. There is also a swap button between the pickers and a submit text. The subclass resolves
 * these in slot order and passes them to the constructor. The static factories inflate
 * nb_fragment_create_translation or bind an existing tree from it, using the library default
 * component when none is given.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The translation form: sources card and the language pickers.
 */
public abstract class SourcePickerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout headerBar;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout sourcePickerCard;

  @NonNull
  public final TextView tvSourceLabel;

  @NonNull
  public final LinearLayout btnSourceLang;

  @NonNull
  public final TextView tvSourceLang;

  @NonNull
  public final ImageView btnSwapLang;

  @NonNull
  public final LinearLayout btnTargetLang;

  @NonNull
  public final TextView tvTargetLang;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Parameters match slots 1 to 10 in this order; the source and target pickers share types, so
   * swapping them would compile but exchange the two fields.
   */
  protected SourcePickerBinding(Object _bindingComponent, View _root,
      FrameLayout headerBar,
      ImageView btnClose,
      LinearLayout sourcePickerCard,
      TextView tvSourceLabel,
      LinearLayout btnSourceLang,
      TextView tvSourceLang,
      ImageView btnSwapLang,
      LinearLayout btnTargetLang,
      TextView tvTargetLang,
      TextView btnSubmit) {
    // No observable fields, so the count is zero.
    super(_bindingComponent, _root, 0);
    this.headerBar = headerBar;
    this.btnClose = btnClose;
    this.sourcePickerCard = sourcePickerCard;
    this.tvSourceLabel = tvSourceLabel;
    this.btnSourceLang = btnSourceLang;
    this.tvSourceLang = tvSourceLang;
    this.btnSwapLang = btnSwapLang;
    this.btnTargetLang = btnTargetLang;
    this.tvTargetLang = tvTargetLang;
    this.btnSubmit = btnSubmit;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Always false, as the binding has no variables.
    return false;
  }

  @NonNull
  public static SourcePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and forwards to the overload that names the layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SourcePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree becomes a child of root; with false, a non-null root only
    // supplies layout parameters.
    return ViewDataBinding.<SourcePickerBinding>inflateInternal(inflater, R.layout.nb_fragment_create_translation, root, attachToRoot, component);
  }

  @NonNull
  public static SourcePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SourcePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller adds the returned root.
    return ViewDataBinding.<SourcePickerBinding>inflateInternal(inflater, R.layout.nb_fragment_create_translation, null, false, component);
  }

  public static SourcePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SourcePickerBinding bind(@NonNull View view, @Nullable Object component) {
    // Holds only for a tree inflated from nb_fragment_create_translation.
    return (SourcePickerBinding) bind(component, view, R.layout.nb_fragment_create_translation);
  }
}

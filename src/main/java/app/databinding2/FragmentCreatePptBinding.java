/*
 * Binds the slides form layout by view lookup, without data binding: inflate creates the views and
 * bind collects six required children, the preset container among them, into final fields. A child
 * that cannot be found stops bind with a NullPointerException naming its resource, so every field
 * of a returned binding is non-null. The layout's root must be a LinearLayout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The slides form.
 */
public final class FragmentCreatePptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout sourcePickerCard;

  @NonNull
  public final TextView tvSourceLabel;

  @NonNull
  public final LinearLayout presetContainer;

  @NonNull
  public final EditText etQuery;

  @NonNull
  public final TextView btnSubmit;

  public FragmentCreatePptBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull LinearLayout sourcePickerCard, @NonNull TextView tvSourceLabel, @NonNull LinearLayout presetContainer, @NonNull EditText etQuery, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.sourcePickerCard = sourcePickerCard;
    this.tvSourceLabel = tvSourceLabel;
    this.presetContainer = presetContainer;
    this.etQuery = etQuery;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePptBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent: the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout root; attaching happens
    // below only when asked.
    View root = inflater.inflate(R.layout.nb_fragment_create_ppt, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first miss breaks out with id set; for example, a layout
    // lacking presetContainer passes the first three checks and exits with id equal to
    // R.id.presetContainer.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.sourcePickerCard;
      LinearLayout sourcePickerCard = ViewBindings.findChildViewById(rootView, id);
      if (sourcePickerCard == null) {
        break missingId;
      }

      id = R.id.tvSourceLabel;
      TextView tvSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceLabel == null) {
        break missingId;
      }

      id = R.id.presetContainer;
      LinearLayout presetContainer = ViewBindings.findChildViewById(rootView, id);
      if (presetContainer == null) {
        break missingId;
      }

      id = R.id.etQuery;
      EditText etQuery = ViewBindings.findChildViewById(rootView, id);
      if (etQuery == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match getRoot's type; any other root type throws
      // ClassCastException.
      return new FragmentCreatePptBinding((LinearLayout) rootView, btnClose, sourcePickerCard, tvSourceLabel, presetContainer, etQuery, btnSubmit);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

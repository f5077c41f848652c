/*
 * Binds the infographic form layout by plain view lookup, without data binding: inflate builds the
 * view tree and bind collects its ten required child views into final fields. bind checks the
 * children one at a time and stops at the first one it cannot find, throwing with that view's
 * resource name, so a returned binding never holds a null view. The root must be a LinearLayout,
 * since bind casts it to one.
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
 * The infographic form.
 */
public final class CreateInfographicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout sourcePickerCard;

  @NonNull
  public final TextView tvSourceLabel;

  @NonNull
  public final TextView size169;

  @NonNull
  public final TextView size916;

  @NonNull
  public final TextView size11;

  @NonNull
  public final LinearLayout presetContainer;

  @NonNull
  public final TextView tvQueryDesc;

  @NonNull
  public final EditText etQuery;

  @NonNull
  public final TextView btnSubmit;

  public CreateInfographicBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull LinearLayout sourcePickerCard, @NonNull TextView tvSourceLabel, @NonNull TextView size169, @NonNull TextView size916, @NonNull TextView size11, @NonNull LinearLayout presetContainer, @NonNull TextView tvQueryDesc, @NonNull EditText etQuery, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.sourcePickerCard = sourcePickerCard;
    this.tvSourceLabel = tvSourceLabel;
    this.size169 = size169;
    this.size916 = size916;
    this.size11 = size11;
    this.presetContainer = presetContainer;
    this.tvQueryDesc = tvQueryDesc;
    this.etQuery = etQuery;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateInfographicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateInfographicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build the root's layout
    // parameters; attaching, if asked, is done by hand below.
    View root = inflater.inflate(R.layout.nb_fragment_create_infographic, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateInfographicBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the absent view's
    // id, while reaching the end returns the binding. For example, if every view but etQuery is
    // found, id is R.id.etQuery when the block exits and the exception names that resource.
    missingId: {
      id = R.id.btnClose;
      // findChildViewById searches below the root, not the root itself.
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

      id = R.id.size169;
      TextView size169 = ViewBindings.findChildViewById(rootView, id);
      if (size169 == null) {
        break missingId;
      }

      id = R.id.size916;
      TextView size916 = ViewBindings.findChildViewById(rootView, id);
      if (size916 == null) {
        break missingId;
      }

      id = R.id.size11;
      TextView size11 = ViewBindings.findChildViewById(rootView, id);
      if (size11 == null) {
        break missingId;
      }

      id = R.id.presetContainer;
      LinearLayout presetContainer = ViewBindings.findChildViewById(rootView, id);
      if (presetContainer == null) {
        break missingId;
      }

      id = R.id.tvQueryDesc;
      TextView tvQueryDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryDesc == null) {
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

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new CreateInfographicBinding((LinearLayout) rootView, btnClose, sourcePickerCard, tvSourceLabel, size169, size916, size11, presetContainer, tvQueryDesc, etQuery, btnSubmit);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

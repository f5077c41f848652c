/*
 * Binds one row of the creation manage sheet: inflate creates it from its layout, and bind finds
 * the check mark, icon, title and time views under the LinearLayout root. If a view is missing,
 * bind throws with that id's resource name. The fields are set once in the constructor and never
 * change, so a row keeps the same four views for as long as the binding lives.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * One row of the creation manage sheet.
 */
public final class ItemCreationManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView creationIcon;

  @NonNull
  public final TextView creationTitle;

  @NonNull
  public final TextView creationTime;

  /**
   * Arguments arrive in an order unlike the fields: icon, check, root, time, title. The two
   * ImageViews share a type, as do the two TextViews, so swapping a pair at the call in bind would
   * compile and bind the wrong view.
   */
  public ItemCreationManageBinding(@NonNull ImageView creationIcon, @NonNull ImageView ivCheck, @NonNull LinearLayout rootView, @NonNull TextView creationTime, @NonNull TextView creationTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.creationIcon = creationIcon;
    this.creationTitle = creationTitle;
    this.creationTime = creationTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreationManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreationManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nb_item_creation_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreationManageBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to it. For example, if creationTitle has no
    // match, ivCheck and creationIcon were found first and the error names creationTitle.
    missingId: {
      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.creationIcon;
      ImageView creationIcon = ViewBindings.findChildViewById(rootView, id);
      if (creationIcon == null) {
        break missingId;
      }

      id = R.id.creationTitle;
      TextView creationTitle = ViewBindings.findChildViewById(rootView, id);
      if (creationTitle == null) {
        break missingId;
      }

      id = R.id.creationTime;
      TextView creationTime = ViewBindings.findChildViewById(rootView, id);
      if (creationTime == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is handed a root of
      // another type.
      return new ItemCreationManageBinding(creationIcon, ivCheck, (LinearLayout) rootView, creationTime, creationTitle);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

/*
 * Builds the my-creations row binding: inflate creates the row from its layout, and bind collects
 * seven child views under the LinearLayout root. Callers get the icon, title, status group with
 * its icon and text, retry group and time label as final fields. bind checks the ids in a fixed
 * order and stops at the first one with no matching view, so a binding exists only when all seven
 * were found. rootLayout and getRoot both return the same root object.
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
 * One row of my creations.
 */
public final class ItemCreationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the very same object as rootView, taken from the one constructor argument. No separate
   * view or id stands behind it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout statusGroup;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout retryGroup;

  @NonNull
  public final TextView timeView;

  /**
   * The root is passed once and stored twice, so code holding rootLayout and code calling getRoot
   * always see one view.
   */
  public ItemCreationBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull LinearLayout statusGroup, @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull LinearLayout retryGroup, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.statusGroup = statusGroup;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.retryGroup = retryGroup;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params are computed against parent but the row is
    // added only when attachToParent asks for it. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.nb_item_my_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreationBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the id that failed. For example,
    // with statusIcon absent the block stops there, and the message names statusIcon rather than
    // retryGroup or timeView.
    int id;
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.statusGroup;
      LinearLayout statusGroup = ViewBindings.findChildViewById(rootView, id);
      if (statusGroup == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.retryGroup;
      LinearLayout retryGroup = ViewBindings.findChildViewById(rootView, id);
      if (retryGroup == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. A root of another type throws
      // ClassCastException here, even though all seven children were found.
      return new ItemCreationBinding((LinearLayout) rootView, iconView, titleView, statusGroup, statusIcon, statusText, retryGroup, timeView);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

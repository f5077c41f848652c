/*
 * Binds one inflated nb_item_source row with plain view binding rather than data binding. bind
 * looks up three required child views by id and either returns a binding holding them or throws,
 * naming the first id it could not find. Both inflate overloads inflate without attaching and
 * attach by hand if asked, so every path ends in bind. Nothing is tracked or rebound after
 * construction.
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
 * One source row of the sources tab.
 */
public final class IncludeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final LinearLayout actionLayout;

  public IncludeLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView labelView, @NonNull LinearLayout actionLayout) {
    this.rootView = rootView;
    // rootLayout is the same object as rootView, exposed publicly under the name of the root's id.
    this.rootLayout = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.actionLayout = actionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static IncludeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the row has no container layout params until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the row itself rather than the parent,
    // which keeps the LinearLayout cast in bind valid.
    View root = inflater.inflate(R.layout.nb_item_source, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the labeled block is left early it holds the id of the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.iconView;
      // Looks only among the views below rootView, and yields null when no view has this id.
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a row whose root is another type throws
      // ClassCastException here.
      return new IncludeLayoutBinding((LinearLayout) rootView, iconView, labelView, actionLayout);
    }
    // Only reached through a break. For example, if labelView is absent, id is R.id.labelView and
    // the message ends with that id's full resource name.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

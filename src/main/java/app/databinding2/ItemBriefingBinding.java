/*
 * Inflates or wraps the briefing row layout and exposes its title, subtitle and unread-dot views
 * as final fields. Both inflate overloads end in bind, which looks up each view by id under the
 * root. It either builds the binding or throws, naming the first view it could not find. getRoot
 * hands back the FrameLayout the row hangs from.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * One briefing row.
 */
public final class ItemBriefingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView briefingTitle;

  @NonNull
  public final TextView briefingSubtitle;

  @NonNull
  public final View unreadDot;

  /**
   * Subtitle comes before title in this parameter list, and bind passes them in that order. Both
   * are TextView, so a swap in either place would still compile and would silently exchange the
   * two fields.
   */
  public ItemBriefingBinding(@NonNull FrameLayout rootView, @NonNull TextView briefingSubtitle, @NonNull TextView briefingTitle, @NonNull View unreadDot) {
    this.rootView = rootView;
    this.briefingTitle = briefingTitle;
    this.briefingSubtitle = briefingSubtitle;
    this.unreadDot = unreadDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBriefingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBriefingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the row gets layout params for it. Attaching is left to the
    // addView below, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.nb_item_briefing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBriefingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so a break out of this block reports exactly the view
    // that was missing.
    missingId: {
      id = R.id.briefingTitle;
      TextView briefingTitle = ViewBindings.findChildViewById(rootView, id);
      if (briefingTitle == null) {
        break missingId;
      }

      id = R.id.briefingSubtitle;
      TextView briefingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (briefingSubtitle == null) {
        break missingId;
      }

      id = R.id.unreadDot;
      View unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      return new ItemBriefingBinding((FrameLayout) rootView, briefingSubtitle, briefingTitle, unreadDot);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

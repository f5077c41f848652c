/*
 * Binds one search-result row: inflate builds the row from its layout, and bind finds the check,
 * thumbnail, title and URL views under the LinearLayout root. Lookups run in that order, and the
 * first missing view ends binding with a NullPointerException carrying that id's resource name. A
 * returned binding therefore always has all four views. rootLayout is the root itself under a
 * second name.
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
 * One search result row.
 */
public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView and getRoot, assigned from the one constructor argument.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView checkView;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView urlView;

  /**
   * checkView and thumbnailView are both ImageView, and titleView and urlView are both TextView,
   * so only argument position keeps each pair apart.
   */
  public ItemSearchResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkView, @NonNull ImageView thumbnailView, @NonNull TextView titleView, @NonNull TextView urlView) {
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.checkView = checkView;
    this.thumbnailView = thumbnailView;
    this.titleView = titleView;
    this.urlView = urlView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached; addView below attaches it only on
    // request, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nb_item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkView;
      // findChildViewById returns null when no view under rootView has this id, which sends
      // control to the throw below.
      ImageView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.urlView;
      TextView urlView = ViewBindings.findChildViewById(rootView, id);
      if (urlView == null) {
        break missingId;
      }

      return new ItemSearchResultBinding((LinearLayout) rootView, checkView, thumbnailView, titleView, urlView);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

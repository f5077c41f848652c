/*
 * Exposes the title bar, the framed image area and the image view of the infographic viewer as
 * final fields. It creates them by inflating nb_activity_infographic_viewer or by binding to a
 * tree already inflated from it. Overloads without a component pass on the library default
 * component, and the rest hand the layout id to the base class, which builds the subclass that
 * fills the fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The infographic viewer: title bar and the image area.
 */
public abstract class InfographicBinding extends ViewDataBinding {
  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoSubtitle;

  @NonNull
  public final FrameLayout imageArea;

  @NonNull
  public final ImageView infographicImage;

  protected InfographicBinding(Object _bindingComponent, View _root,
      View statusBarSpacer,
      ImageView btnBack,
      TextView infoTitle,
      TextView infoSubtitle,
      FrameLayout imageArea,
      ImageView infographicImage) {
    // Passing 0 registers no observable fields, so no field callback can trigger a rebind.
    super(_bindingComponent, _root, 0);
    this.statusBarSpacer = statusBarSpacer;
    this.btnBack = btnBack;
    this.infoTitle = infoTitle;
    this.infoSubtitle = infoSubtitle;
    this.imageArea = imageArea;
    this.infographicImage = infographicImage;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Returns false for every id because there are no variables to set.
    return false;
  }

  @NonNull
  public static InfographicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the library default component, so the result matches calling the four-argument form
    // with it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InfographicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root as a child; otherwise root, when
    // not null, only supplies layout parameters.
    return ViewDataBinding.<InfographicBinding>inflateInternal(inflater, R.layout.nb_activity_infographic_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static InfographicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InfographicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching, so the caller must place the
    // returned root.
    return ViewDataBinding.<InfographicBinding>inflateInternal(inflater, R.layout.nb_activity_infographic_viewer, null, false, component);
  }

  public static InfographicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static InfographicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the tree having been inflated from nb_activity_infographic_viewer.
    return (InfographicBinding) bind(component, view, R.layout.nb_activity_infographic_viewer);
  }
}

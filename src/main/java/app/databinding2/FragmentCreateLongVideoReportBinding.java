/*
 * Declares typed fields for the nine views of the long-video report layout and offers the static
 * entry points that create or look up its data binding. Each inflate overload ends in
 * inflateInternal for nb_fragment_create_long_video_report and each bind overload in
 * ViewDataBinding.bind; overloads without a component argument fill in DataBindingUtil's default
 * component. The concrete object comes from the data-binding mapper and callers receive it typed
 * as this class.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;
import cn.pelrodor.ai.notebook.impl.ui.widget.VideoPreviewView;

/**
 * The long-video report form.
 */
public abstract class FragmentCreateLongVideoReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final VideoPreviewView videoPreview;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView firstTabButton;

  @NonNull
  public final TextView secondTabButton;

  @NonNull
  public final LinearLayout sourcesButton;

  @NonNull
  public final TextView sourcesText;

  @NonNull
  public final EditText queryInput;

  @NonNull
  public final TextView submitButton;

  protected FragmentCreateLongVideoReportBinding(Object _bindingComponent, View _root,
      ImageView backButton,
      VideoPreviewView videoPreview,
      TextView descriptionText,
      TextView firstTabButton,
      TextView secondTabButton,
      LinearLayout sourcesButton,
      TextView sourcesText,
      EditText queryInput,
      TextView submitButton) {
    // Registers 0 observable fields, so nothing in this binding is watched for changes.
    super(_bindingComponent, _root, 0);
    this.backButton = backButton;
    this.videoPreview = videoPreview;
    this.descriptionText = descriptionText;
    this.firstTabButton = firstTabButton;
    this.secondTabButton = secondTabButton;
    this.sourcesButton = sourcesButton;
    this.sourcesText = sourcesText;
    this.queryInput = queryInput;
    this.submitButton = submitButton;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Reports every variable id as unknown, for this class and for any subclass that does not
    // override it.
    return false;
  }

  @NonNull
  public static FragmentCreateLongVideoReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The component defaults to DataBindingUtil.getDefaultComponent(), which is null unless the
    // app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreateLongVideoReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through the data-binding machinery so the result is the binding created for
    // this layout, not a bare view.
    return ViewDataBinding.<FragmentCreateLongVideoReportBinding>inflateInternal(inflater, R.layout.nb_fragment_create_long_video_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateLongVideoReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreateLongVideoReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with no parent and no attachment.
    return ViewDataBinding.<FragmentCreateLongVideoReportBinding>inflateInternal(inflater, R.layout.nb_fragment_create_long_video_report, null, false, component);
  }

  public static FragmentCreateLongVideoReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCreateLongVideoReportBinding bind(@NonNull View view, @Nullable Object component) {
    // This calls ViewDataBinding's static bind, not the overload above: the component comes first
    // and the layout id selects the binding to build.
    return (FragmentCreateLongVideoReportBinding) bind(component, view, R.layout.nb_fragment_create_long_video_report);
  }
}

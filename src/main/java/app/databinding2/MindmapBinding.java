/*
 * Offers the mind-map viewer's title bar views and its WebView as final fields. They are created
 * either by inflating nb_activity_mindmap_viewer or by binding a tree already inflated from it.
 * Overloads without a component forward with the library default component, and the others pass
 * the layout id to the base class, which constructs the subclass that resolves each view.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The mind-map viewer: title bar and the web view that shows the outline.
 */
public abstract class MindmapBinding extends ViewDataBinding {
  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView mindmapTitle;

  @NonNull
  public final TextView mindmapSubtitle;

  @NonNull
  public final WebView mindmapWebView;

  protected MindmapBinding(Object _bindingComponent, View _root,
      View statusBarSpacer,
      ImageView btnBack,
      TextView mindmapTitle,
      TextView mindmapSubtitle,
      WebView mindmapWebView) {
    // No observable fields are tracked, so the count passed is zero.
    super(_bindingComponent, _root, 0);
    this.statusBarSpacer = statusBarSpacer;
    this.btnBack = btnBack;
    this.mindmapTitle = mindmapTitle;
    this.mindmapSubtitle = mindmapSubtitle;
    this.mindmapWebView = mindmapWebView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Always false: there are no variables, so nothing is stored.
    return false;
  }

  @NonNull
  public static MindmapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MindmapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which subclass the base class creates and so which views end up in the
    // fields.
    return ViewDataBinding.<MindmapBinding>inflateInternal(inflater, R.layout.nb_activity_mindmap_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static MindmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MindmapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the inflated root is returned unattached, and the caller must add it to a
    // container.
    return ViewDataBinding.<MindmapBinding>inflateInternal(inflater, R.layout.nb_activity_mindmap_viewer, null, false, component);
  }

  public static MindmapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MindmapBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from nb_activity_mindmap_viewer for this cast to hold.
    return (MindmapBinding) bind(component, view, R.layout.nb_activity_mindmap_viewer);
  }
}

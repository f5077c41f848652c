/*
 * Gives typed access to the title bar and content area of the document preview layout. It gets
 * them either by inflating nb_activity_document_preview or by binding to a tree already inflated
 * from it. Overloads without a component fill in the library default component and forward to the
 * overload that names the layout id, and the subclass resolves the views into the final fields.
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
 * The document viewer: title bar and the content area.
 */
public abstract class DocViewerBinding extends ViewDataBinding {
  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final TextView docKindLabel;

  @NonNull
  public final TextView docPageCountDot;

  @NonNull
  public final TextView docPageCount;

  @NonNull
  public final FrameLayout contentArea;

  /**
   * The subclass passes the views in this parameter order; swapping two of the same type would
   * still compile but point the fields at the wrong views.
   */
  protected DocViewerBinding(Object _bindingComponent, View _root,
      View statusBarSpacer,
      ImageView btnBack,
      TextView docTitle,
      TextView docKindLabel,
      TextView docPageCountDot,
      TextView docPageCount,
      FrameLayout contentArea) {
    // Zero local fields means no observable objects are tracked, so the base class never calls
    // back for field changes.
    super(_bindingComponent, _root, 0);
    this.statusBarSpacer = statusBarSpacer;
    this.btnBack = btnBack;
    this.docTitle = docTitle;
    this.docKindLabel = docKindLabel;
    this.docPageCountDot = docPageCountDot;
    this.docPageCount = docPageCount;
    this.contentArea = contentArea;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // This binding has no variables, so every id is refused with false and the value is dropped.
    return false;
  }

  @NonNull
  public static DocViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DocViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DocViewerBinding>inflateInternal(inflater, R.layout.nb_activity_document_preview, root, attachToRoot, component);
  }

  @NonNull
  public static DocViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DocViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached, and the caller must
    // add it to a container.
    return ViewDataBinding.<DocViewerBinding>inflateInternal(inflater, R.layout.nb_activity_document_preview, null, false, component);
  }

  public static DocViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DocViewerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view tree comes from nb_activity_document_preview, since that
    // layout id decides which binding the base class builds.
    return (DocViewerBinding) bind(component, view, R.layout.nb_activity_document_preview);
  }
}

package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * Holds the layout's views as final fields, each set exactly once by the constructor.
 */
public abstract class DocViewerBinding extends n_2 {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * Arguments are taken by position. Several share a type, so a swapped pair in the subclass call
   * would still compile and bind the wrong view.
   */
  public DocViewerBinding(final f_2 root_, final View root,
      final ImageView btnBack, final FrameLayout contentArea,
      final TextView docTitle, final TextView docKindLabel, final TextView docPageCountDot,
      final TextView docPageCount, final View statusBarSpacer) {
    // Passes 0, the same value as LOCAL_FIELD_COUNT.
    super(root_, root, 0);
    this.btnBack = btnBack;
    this.contentArea = contentArea;
    this.docTitle = docTitle;
    this.docKindLabel = docKindLabel;
    this.docPageCountDot = docPageCountDot;
    this.docPageCount = docPageCount;
    this.statusBarSpacer = statusBarSpacer;
  }

  public final ImageView btnBack;

  public final FrameLayout contentArea;

  public final TextView docTitle;

  public final TextView docKindLabel;

  public final TextView docPageCountDot;

  public final TextView docPageCount;

  public final View statusBarSpacer;
}

package app.databinding2;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * Holds the mind map screen's views, including the WebView, as final fields set once.
 */
public abstract class MindmapBinding extends n_2 {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * The two TextView parameters are positional; swapping mindmapTitle and mindmapSubtitle in the
   * subclass call would compile unnoticed.
   */
  public MindmapBinding(final f_2 root_, final View root,
      final ImageView btnBack, final TextView mindmapTitle,
      final TextView mindmapSubtitle, final WebView mindmapWebView, final View statusBarSpacer) {
    // 0 equals LOCAL_FIELD_COUNT.
    super(root_, root, 0);
    this.btnBack = btnBack;
    this.mindmapTitle = mindmapTitle;
    this.mindmapSubtitle = mindmapSubtitle;
    this.mindmapWebView = mindmapWebView;
    this.statusBarSpacer = statusBarSpacer;
  }

  public final ImageView btnBack;

  public final TextView mindmapTitle;

  public final TextView mindmapSubtitle;

  public final WebView mindmapWebView;

  public final View statusBarSpacer;
}

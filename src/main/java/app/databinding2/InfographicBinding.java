package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * Holds the infographic screen's views as final fields, set once in the constructor.
 */
public abstract class InfographicBinding extends n_2 {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * btnBack and infographicImage are both ImageView, so swapping them in the subclass call would
   * still compile.
   */
  public InfographicBinding(final f_2 root_, final View root,
      final ImageView btnBack, final FrameLayout imageArea,
      final TextView infoTitle, final TextView infoSubtitle, final ImageView infographicImage,
      final View statusBarSpacer) {
    // 0 equals LOCAL_FIELD_COUNT.
    super(root_, root, 0);
    this.btnBack = btnBack;
    this.imageArea = imageArea;
    this.infoTitle = infoTitle;
    this.infoSubtitle = infoSubtitle;
    this.infographicImage = infographicImage;
    this.statusBarSpacer = statusBarSpacer;
  }

  public final ImageView btnBack;

  public final FrameLayout imageArea;

  public final TextView infoTitle;

  public final TextView infoSubtitle;

  public final ImageView infographicImage;

  public final View statusBarSpacer;
}

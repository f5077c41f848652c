package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * Holds the language picker views. btnSourceLang and btnTargetLang are LinearLayout and btnSubmit
 * is a TextView, so rely on the declared types, not the names.
 */
public abstract class SourcePickerBinding extends n_2 {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * Parameters are positional and several share a type (ImageView, LinearLayout, TextView). Their
   * order must match the Impl's super call exactly.
   */
  public SourcePickerBinding(final f_2 root_, final View root,
      final ImageView btnClose, final LinearLayout btnSourceLang,
      final TextView btnSubmit, final ImageView btnSwapLang, final LinearLayout btnTargetLang,
      final FrameLayout headerBar, final LinearLayout sourcePickerCard, final TextView tvSourceLabel,
      final TextView tvSourceLang, final TextView tvTargetLang) {
    // 0 equals LOCAL_FIELD_COUNT.
    super(root_, root, 0);
    this.btnClose = btnClose;
    this.btnSourceLang = btnSourceLang;
    this.btnSubmit = btnSubmit;
    this.btnSwapLang = btnSwapLang;
    this.btnTargetLang = btnTargetLang;
    this.headerBar = headerBar;
    this.sourcePickerCard = sourcePickerCard;
    this.tvSourceLabel = tvSourceLabel;
    this.tvSourceLang = tvSourceLang;
    this.tvTargetLang = tvTargetLang;
  }

  public final ImageView btnClose;

  public final LinearLayout btnSourceLang;

  public final TextView btnSubmit;

  public final ImageView btnSwapLang;

  public final LinearLayout btnTargetLang;

  public final FrameLayout headerBar;

  public final LinearLayout sourcePickerCard;

  public final TextView tvSourceLabel;

  public final TextView tvSourceLang;

  public final TextView tvTargetLang;
}

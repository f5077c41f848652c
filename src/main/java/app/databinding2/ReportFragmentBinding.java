/*
 * Binds the report form layout: inflate builds it, and bind collects twenty-four views under the
 * LinearLayout root. These cover the close button, source picker, three format options, a preset
 * container, three length options, three style views, the query field and the submit view. bind
 * walks the ids in a fixed order inside one labeled block and throws a NullPointerException naming
 * the first id with no view, so a returned binding has every field set. Fields are final and are
 * assigned only in the constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The report form.
 */
public final class ReportFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout sourcePickerCard;

  @NonNull
  public final TextView tvSourceLabel;

  /**
   * Each format option pairs a LinearLayout container with a single TextView label and no
   * subtitle, unlike the length options further down.
   */
  @NonNull
  public final LinearLayout formatPdf;

  @NonNull
  public final TextView tvFormatPdf;

  @NonNull
  public final LinearLayout formatDocx;

  @NonNull
  public final TextView tvFormatDocx;

  @NonNull
  public final LinearLayout formatMd;

  @NonNull
  public final TextView tvFormatMd;

  /**
   * A LinearLayout with no label field paired with it; anything inside it is reached through this
   * container, not through other fields of this binding.
   */
  @NonNull
  public final LinearLayout presetGrid;

  /**
   * Each of the three length options has a container plus a title and a subtitle TextView, the
   * same three-view shape for short, medium and long.
   */
  @NonNull
  public final LinearLayout lengthShort;

  @NonNull
  public final TextView tvLengthShortTitle;

  @NonNull
  public final TextView tvLengthShortSub;

  @NonNull
  public final LinearLayout lengthMedium;

  @NonNull
  public final TextView tvLengthMediumTitle;

  @NonNull
  public final TextView tvLengthMediumSub;

  @NonNull
  public final LinearLayout lengthLong;

  @NonNull
  public final TextView tvLengthLongTitle;

  @NonNull
  public final TextView tvLengthLongSub;

  /**
   * The style options are bare TextViews with no container layout of their own, unlike the format
   * and length options.
   */
  @NonNull
  public final TextView styleSharp;

  @NonNull
  public final TextView styleAcademic;

  @NonNull
  public final TextView styleSimple;

  @NonNull
  public final EditText etQuery;

  @NonNull
  public final TextView btnSubmit;

  /**
   * The argument order matches the lookup order in bind. Fourteen of the twenty-four arguments are
   * TextView and eight are LinearLayout, so a shift by one compiles and quietly binds views to the
   * wrong fields.
   */
  public ReportFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull LinearLayout sourcePickerCard, @NonNull TextView tvSourceLabel, @NonNull LinearLayout formatPdf, @NonNull TextView tvFormatPdf, @NonNull LinearLayout formatDocx, @NonNull TextView tvFormatDocx, @NonNull LinearLayout formatMd, @NonNull TextView tvFormatMd, @NonNull LinearLayout presetGrid, @NonNull LinearLayout lengthShort, @NonNull TextView tvLengthShortTitle, @NonNull TextView tvLengthShortSub, @NonNull LinearLayout lengthMedium, @NonNull TextView tvLengthMediumTitle, @NonNull TextView tvLengthMediumSub, @NonNull LinearLayout lengthLong, @NonNull TextView tvLengthLongTitle, @NonNull TextView tvLengthLongSub, @NonNull TextView styleSharp, @NonNull TextView styleAcademic, @NonNull TextView styleSimple, @NonNull EditText etQuery, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.sourcePickerCard = sourcePickerCard;
    this.tvSourceLabel = tvSourceLabel;
    this.formatPdf = formatPdf;
    this.tvFormatPdf = tvFormatPdf;
    this.formatDocx = formatDocx;
    this.tvFormatDocx = tvFormatDocx;
    this.formatMd = formatMd;
    this.tvFormatMd = tvFormatMd;
    this.presetGrid = presetGrid;
    this.lengthShort = lengthShort;
    this.tvLengthShortTitle = tvLengthShortTitle;
    this.tvLengthShortSub = tvLengthShortSub;
    this.lengthMedium = lengthMedium;
    this.tvLengthMediumTitle = tvLengthMediumTitle;
    this.tvLengthMediumSub = tvLengthMediumSub;
    this.lengthLong = lengthLong;
    this.tvLengthLongTitle = tvLengthLongTitle;
    this.tvLengthLongSub = tvLengthLongSub;
    this.styleSharp = styleSharp;
    this.styleAcademic = styleAcademic;
    this.styleSimple = styleSimple;
    this.etQuery = etQuery;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout bind received, the same view the caller inflated or passed in.
    return rootView;
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so that layout params are built for it without attaching.
    // Attaching is left to addView, so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.nb_fragment_create_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, and a break leaves it on the failed one. For example, if
    // presetGrid is missing, the nine views before it were found and the exception names
    // presetGrid.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.sourcePickerCard;
      LinearLayout sourcePickerCard = ViewBindings.findChildViewById(rootView, id);
      if (sourcePickerCard == null) {
        break missingId;
      }

      id = R.id.tvSourceLabel;
      TextView tvSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceLabel == null) {
        break missingId;
      }

      // Format lookups run formatPdf, formatDocx, formatMd, checking each container before its
      // label.
      id = R.id.formatPdf;
      LinearLayout formatPdf = ViewBindings.findChildViewById(rootView, id);
      if (formatPdf == null) {
        break missingId;
      }

      id = R.id.tvFormatPdf;
      TextView tvFormatPdf = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatPdf == null) {
        break missingId;
      }

      id = R.id.formatDocx;
      LinearLayout formatDocx = ViewBindings.findChildViewById(rootView, id);
      if (formatDocx == null) {
        break missingId;
      }

      id = R.id.tvFormatDocx;
      TextView tvFormatDocx = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatDocx == null) {
        break missingId;
      }

      id = R.id.formatMd;
      LinearLayout formatMd = ViewBindings.findChildViewById(rootView, id);
      if (formatMd == null) {
        break missingId;
      }

      id = R.id.tvFormatMd;
      TextView tvFormatMd = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatMd == null) {
        break missingId;
      }

      id = R.id.presetGrid;
      LinearLayout presetGrid = ViewBindings.findChildViewById(rootView, id);
      if (presetGrid == null) {
        break missingId;
      }

      // Length lookups follow short, medium and long, and each one checks the container first,
      // then the title, then the subtitle.
      id = R.id.lengthShort;
      LinearLayout lengthShort = ViewBindings.findChildViewById(rootView, id);
      if (lengthShort == null) {
        break missingId;
      }

      id = R.id.tvLengthShortTitle;
      TextView tvLengthShortTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthShortTitle == null) {
        break missingId;
      }

      id = R.id.tvLengthShortSub;
      TextView tvLengthShortSub = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthShortSub == null) {
        break missingId;
      }

      id = R.id.lengthMedium;
      LinearLayout lengthMedium = ViewBindings.findChildViewById(rootView, id);
      if (lengthMedium == null) {
        break missingId;
      }

      id = R.id.tvLengthMediumTitle;
      TextView tvLengthMediumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthMediumTitle == null) {
        break missingId;
      }

      id = R.id.tvLengthMediumSub;
      TextView tvLengthMediumSub = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthMediumSub == null) {
        break missingId;
      }

      id = R.id.lengthLong;
      LinearLayout lengthLong = ViewBindings.findChildViewById(rootView, id);
      if (lengthLong == null) {
        break missingId;
      }

      id = R.id.tvLengthLongTitle;
      TextView tvLengthLongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthLongTitle == null) {
        break missingId;
      }

      id = R.id.tvLengthLongSub;
      TextView tvLengthLongSub = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthLongSub == null) {
        break missingId;
      }

      // The three style views are checked one after another, with no container lookup between
      // them.
      id = R.id.styleSharp;
      TextView styleSharp = ViewBindings.findChildViewById(rootView, id);
      if (styleSharp == null) {
        break missingId;
      }

      id = R.id.styleAcademic;
      TextView styleAcademic = ViewBindings.findChildViewById(rootView, id);
      if (styleAcademic == null) {
        break missingId;
      }

      id = R.id.styleSimple;
      TextView styleSimple = ViewBindings.findChildViewById(rootView, id);
      if (styleSimple == null) {
        break missingId;
      }

      // etQuery and btnSubmit come last, so they are reported only when every earlier view was
      // found.
      id = R.id.etQuery;
      EditText etQuery = ViewBindings.findChildViewById(rootView, id);
      if (etQuery == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for a root of another type,
      // even after all twenty-four lookups have passed.
      return new ReportFragmentBinding((LinearLayout) rootView, btnClose, sourcePickerCard, tvSourceLabel, formatPdf, tvFormatPdf, formatDocx, tvFormatDocx, formatMd, tvFormatMd, presetGrid, lengthShort, tvLengthShortTitle, tvLengthShortSub, lengthMedium, tvLengthMediumTitle, tvLengthMediumSub, lengthLong, tvLengthLongTitle, tvLengthLongSub, styleSharp, styleAcademic, styleSimple, etQuery, btnSubmit);
    }
    // getResourceName returns the package:type/entry form, so the message shows a readable id name
    // instead of the integer.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

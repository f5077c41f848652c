/*
 * Binds the quiz form layout: inflate creates it, and bind looks up twenty-one views under its
 * LinearLayout root. These run from the close button and source picker, through the question-count
 * and difficulty choices, to the query field and submit view. The first id with no matching view
 * breaks out of one labeled block and is reported in a NullPointerException, so callers never
 * receive a binding with a missing field. Every public field is final and set only in the
 * constructor.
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
 * The quiz form.
 */
public final class QuizFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView rather than a Button, so clicks are handled through the plain View API.
   */
  @NonNull
  public final ImageView btnClose;

  /**
   * The picker card's label is the separate tvSourceLabel field, found by id rather than by
   * position inside the card.
   */
  @NonNull
  public final LinearLayout sourcePickerCard;

  @NonNull
  public final TextView tvSourceLabel;

  /**
   * countLess, countStandard and countMore are each a LinearLayout with its own title and subtitle
   * TextView; all three trios have the same shape.
   */
  @NonNull
  public final LinearLayout countLess;

  @NonNull
  public final TextView tvCountLessTitle;

  @NonNull
  public final TextView tvCountLessSub;

  @NonNull
  public final LinearLayout countStandard;

  @NonNull
  public final TextView tvCountStandardTitle;

  @NonNull
  public final TextView tvCountStandardSub;

  @NonNull
  public final LinearLayout countMore;

  @NonNull
  public final TextView tvCountMoreTitle;

  @NonNull
  public final TextView tvCountMoreSub;

  /**
   * The difficulty options are not uniform: diffEasy and diffHard have only a title view, while
   * diffMedium also has a subtitle. Code that loops over them must allow for the missing subtitle
   * on two of the three.
   */
  @NonNull
  public final LinearLayout diffEasy;

  @NonNull
  public final TextView tvDiffEasyTitle;

  @NonNull
  public final LinearLayout diffMedium;

  @NonNull
  public final TextView tvDiffMediumTitle;

  @NonNull
  public final TextView tvDiffMediumSub;

  @NonNull
  public final LinearLayout diffHard;

  @NonNull
  public final TextView tvDiffHardTitle;

  @NonNull
  public final EditText etQuery;

  /**
   * Typed as TextView although it acts as the submit control, so no Button type is available from
   * this field.
   */
  @NonNull
  public final TextView btnSubmit;

  /**
   * Parameters follow the lookup order in bind. Twelve arguments are TextView and seven are
   * LinearLayout, so a shift by one position still compiles and binds views to the wrong fields.
   */
  public QuizFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull LinearLayout sourcePickerCard, @NonNull TextView tvSourceLabel, @NonNull LinearLayout countLess, @NonNull TextView tvCountLessTitle, @NonNull TextView tvCountLessSub, @NonNull LinearLayout countStandard, @NonNull TextView tvCountStandardTitle, @NonNull TextView tvCountStandardSub, @NonNull LinearLayout countMore, @NonNull TextView tvCountMoreTitle, @NonNull TextView tvCountMoreSub, @NonNull LinearLayout diffEasy, @NonNull TextView tvDiffEasyTitle, @NonNull LinearLayout diffMedium, @NonNull TextView tvDiffMediumTitle, @NonNull TextView tvDiffMediumSub, @NonNull LinearLayout diffHard, @NonNull TextView tvDiffHardTitle, @NonNull EditText etQuery, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.sourcePickerCard = sourcePickerCard;
    this.tvSourceLabel = tvSourceLabel;
    this.countLess = countLess;
    this.tvCountLessTitle = tvCountLessTitle;
    this.tvCountLessSub = tvCountLessSub;
    this.countStandard = countStandard;
    this.tvCountStandardTitle = tvCountStandardTitle;
    this.tvCountStandardSub = tvCountStandardSub;
    this.countMore = countMore;
    this.tvCountMoreTitle = tvCountMoreTitle;
    this.tvCountMoreSub = tvCountMoreSub;
    this.diffEasy = diffEasy;
    this.tvDiffEasyTitle = tvDiffEasyTitle;
    this.diffMedium = diffMedium;
    this.tvDiffMediumTitle = tvDiffMediumTitle;
    this.tvDiffMediumSub = tvDiffMediumSub;
    this.diffHard = diffHard;
    this.tvDiffHardTitle = tvDiffHardTitle;
    this.etQuery = etQuery;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container, and the caller
    // must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // adding the view. The addView below does the attaching, so a null parent with attachToParent
    // true throws there.
    View root = inflater.inflate(R.layout.nb_fragment_create_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that failed. For example, if
    // tvCountStandardSub is missing, the eight earlier views are found, id is left at
    // tvCountStandardSub, and the message ends with that id's resource name.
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

      id = R.id.countLess;
      LinearLayout countLess = ViewBindings.findChildViewById(rootView, id);
      if (countLess == null) {
        break missingId;
      }

      id = R.id.tvCountLessTitle;
      TextView tvCountLessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLessTitle == null) {
        break missingId;
      }

      id = R.id.tvCountLessSub;
      TextView tvCountLessSub = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLessSub == null) {
        break missingId;
      }

      id = R.id.countStandard;
      LinearLayout countStandard = ViewBindings.findChildViewById(rootView, id);
      if (countStandard == null) {
        break missingId;
      }

      id = R.id.tvCountStandardTitle;
      TextView tvCountStandardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountStandardTitle == null) {
        break missingId;
      }

      id = R.id.tvCountStandardSub;
      TextView tvCountStandardSub = ViewBindings.findChildViewById(rootView, id);
      if (tvCountStandardSub == null) {
        break missingId;
      }

      id = R.id.countMore;
      LinearLayout countMore = ViewBindings.findChildViewById(rootView, id);
      if (countMore == null) {
        break missingId;
      }

      id = R.id.tvCountMoreTitle;
      TextView tvCountMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountMoreTitle == null) {
        break missingId;
      }

      id = R.id.tvCountMoreSub;
      TextView tvCountMoreSub = ViewBindings.findChildViewById(rootView, id);
      if (tvCountMoreSub == null) {
        break missingId;
      }

      // Difficulty lookups run easy, medium, hard, with a subtitle looked up only under medium,
      // matching the fields.
      id = R.id.diffEasy;
      LinearLayout diffEasy = ViewBindings.findChildViewById(rootView, id);
      if (diffEasy == null) {
        break missingId;
      }

      id = R.id.tvDiffEasyTitle;
      TextView tvDiffEasyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiffEasyTitle == null) {
        break missingId;
      }

      id = R.id.diffMedium;
      LinearLayout diffMedium = ViewBindings.findChildViewById(rootView, id);
      if (diffMedium == null) {
        break missingId;
      }

      id = R.id.tvDiffMediumTitle;
      TextView tvDiffMediumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiffMediumTitle == null) {
        break missingId;
      }

      id = R.id.tvDiffMediumSub;
      TextView tvDiffMediumSub = ViewBindings.findChildViewById(rootView, id);
      if (tvDiffMediumSub == null) {
        break missingId;
      }

      id = R.id.diffHard;
      LinearLayout diffHard = ViewBindings.findChildViewById(rootView, id);
      if (diffHard == null) {
        break missingId;
      }

      id = R.id.tvDiffHardTitle;
      TextView tvDiffHardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiffHardTitle == null) {
        break missingId;
      }

      // The query field and submit view are looked up last. If several views are missing, the
      // error names the earliest one in this order, never these if any earlier view failed.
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

      // Casting the root to LinearLayout throws ClassCastException if bind receives a root of
      // another type, even after all twenty-one lookups succeeded.
      return new QuizFragmentBinding((LinearLayout) rootView, btnClose, sourcePickerCard, tvSourceLabel, countLess, tvCountLessTitle, tvCountLessSub, countStandard, tvCountStandardTitle, tvCountStandardSub, countMore, tvCountMoreTitle, tvCountMoreSub, diffEasy, tvDiffEasyTitle, diffMedium, tvDiffMediumTitle, tvDiffMediumSub, diffHard, tvDiffHardTitle, etQuery, btnSubmit);
    }
    // getResourceName yields the package:type/entry form, so the message shows the id's name
    // rather than its raw integer.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

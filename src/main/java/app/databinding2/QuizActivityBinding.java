/*
 * Holds typed references to the views of the nb_activity_quiz layout: header, progress, question,
 * options, explanation, results and two bottom bars. The binding comes from inflate, which builds
 * the tree, or from bind, which wraps an existing one. Either way the library creates the subclass
 * that fills these fields once in the constructor. The layout has no variables, so showing a
 * question, recording answers and switching between the question and result views are all done by
 * the owner through these fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The quiz screen: question, options, explanation, result and the bottom bars.
 */
public abstract class QuizActivityBinding extends ViewDataBinding {
  /**
   * A plain View. Any height needed to clear the status bar must be set by the owner, because the
   * binding sizes nothing.
   */
  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView quizTitle;

  @NonNull
  public final TextView quizSubtitle;

  @NonNull
  public final TextView progressCounter;

  /**
   * Only the container is held here. Any progress segments inside it must be added and updated by
   * the owner.
   */
  @NonNull
  public final LinearLayout progressSegments;

  @NonNull
  public final LinearLayout quizContentArea;

  @NonNull
  public final TextView questionLabel;

  @NonNull
  public final TextView questionText;

  /**
   * The binding adds no option views. The owner fills this container for each question and clears
   * it before the next.
   */
  @NonNull
  public final LinearLayout optionsContainer;

  /**
   * Held separately from the question text, so the owner can show or hide the explanation without
   * touching the question views.
   */
  @NonNull
  public final LinearLayout explanationCard;

  @NonNull
  public final ImageView explanationIcon;

  @NonNull
  public final TextView explanationHeader;

  @NonNull
  public final TextView explanationTitle;

  @NonNull
  public final TextView explanationText;

  /**
   * A ScrollView, so the result content scrolls on its own. Nothing in the binding switches
   * between it and the question area.
   */
  @NonNull
  public final ScrollView resultContainer;

  @NonNull
  public final TextView resultScore;

  @NonNull
  public final TextView resultTotal;

  @NonNull
  public final TextView resultScoreTotal;

  @NonNull
  public final TextView resultAccuracy;

  @NonNull
  public final TextView resultCorrectCount;

  @NonNull
  public final TextView resultWrongCount;

  @NonNull
  public final TextView resultSkippedCount;

  /**
   * The bar used while answering questions. It is held apart from resultBottomBar, and the binding
   * never chooses which bar is visible.
   */
  @NonNull
  public final LinearLayout ctaBottomBar;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView ctaButton;

  /**
   * The bar for the result state. Its visibility is toggled only by the owner.
   */
  @NonNull
  public final LinearLayout resultBottomBar;

  @NonNull
  public final TextView btnReview;

  @NonNull
  public final TextView btnReviewAnswers;

  @NonNull
  public final TextView btnRetake;

  /**
   * A subclass must pass these views in exactly this order. Most share the TextView type, so a
   * swapped pair compiles and quietly mixes up the fields.
   */
  protected QuizActivityBinding(Object _bindingComponent, View _root,
      View statusBarSpacer,
      ImageView btnBack,
      TextView quizTitle,
      TextView quizSubtitle,
      TextView progressCounter,
      LinearLayout progressSegments,
      LinearLayout quizContentArea,
      TextView questionLabel,
      TextView questionText,
      LinearLayout optionsContainer,
      LinearLayout explanationCard,
      ImageView explanationIcon,
      TextView explanationHeader,
      TextView explanationTitle,
      TextView explanationText,
      ScrollView resultContainer,
      TextView resultScore,
      TextView resultTotal,
      TextView resultScoreTotal,
      TextView resultAccuracy,
      TextView resultCorrectCount,
      TextView resultWrongCount,
      TextView resultSkippedCount,
      LinearLayout ctaBottomBar,
      TextView btnNext,
      TextView ctaButton,
      LinearLayout resultBottomBar,
      TextView btnReview,
      TextView btnReviewAnswers,
      TextView btnRetake) {
    // Zero observable fields are registered, so no change callbacks are delivered.
    super(_bindingComponent, _root, 0);
    this.statusBarSpacer = statusBarSpacer;
    this.btnBack = btnBack;
    this.quizTitle = quizTitle;
    this.quizSubtitle = quizSubtitle;
    this.progressCounter = progressCounter;
    this.progressSegments = progressSegments;
    this.quizContentArea = quizContentArea;
    this.questionLabel = questionLabel;
    this.questionText = questionText;
    this.optionsContainer = optionsContainer;
    this.explanationCard = explanationCard;
    this.explanationIcon = explanationIcon;
    this.explanationHeader = explanationHeader;
    this.explanationTitle = explanationTitle;
    this.explanationText = explanationText;
    this.resultContainer = resultContainer;
    this.resultScore = resultScore;
    this.resultTotal = resultTotal;
    this.resultScoreTotal = resultScoreTotal;
    this.resultAccuracy = resultAccuracy;
    this.resultCorrectCount = resultCorrectCount;
    this.resultWrongCount = resultWrongCount;
    this.resultSkippedCount = resultSkippedCount;
    this.ctaBottomBar = ctaBottomBar;
    this.btnNext = btnNext;
    this.ctaButton = ctaButton;
    this.resultBottomBar = resultBottomBar;
    this.btnReview = btnReview;
    this.btnReviewAnswers = btnReviewAnswers;
    this.btnRetake = btnRetake;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // The layout has no variables to set, so every id is refused.
    return false;
  }

  @NonNull
  public static QuizActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QuizActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nb_activity_quiz, attaches it to root only when attachToRoot is true, and returns
    // the binding for the new tree.
    return ViewDataBinding.<QuizActivityBinding>inflateInternal(inflater, R.layout.nb_activity_quiz, root, attachToRoot, component);
  }

  @NonNull
  public static QuizActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QuizActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is inflated without a parent, so it has no container layout params and is not
    // attached anywhere.
    return ViewDataBinding.<QuizActivityBinding>inflateInternal(inflater, R.layout.nb_activity_quiz, null, false, component);
  }

  public static QuizActivityBinding bind(@NonNull View view) {
    // Uses the same default component as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static QuizActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding for the view from this layout id, and the cast narrows it to
    // this type.
    return (QuizActivityBinding) bind(component, view, R.layout.nb_activity_quiz);
  }
}

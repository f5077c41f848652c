package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * One final reference per view of the quiz screen. Each is assigned once, in the constructor, and
 * never reassigned.
 */
public abstract class QuizActivityBinding extends n_2 {
    /**
     * Assigned in the static block rather than at the declaration, so this is not a compile-time
     * constant. Other classes read the field instead of inlining 0.
     */
    public static final int ZERO;
    public final ImageView btnBack;
    public final TextView btnRetake;
    public final TextView btnReview;
    public final LinearLayout ctaBottomBar;
    public final TextView ctaButton;
    public final LinearLayout explanationCard;
    public final TextView explanationHeader;
    public final ImageView explanationIcon;
    public final TextView explanationText;
    public final LinearLayout optionsContainer;
    public final TextView progressCounter;
    public final LinearLayout progressSegments;
    public final TextView questionLabel;
    public final TextView questionText;
    public final LinearLayout quizContentArea;
    public final TextView quizSubtitle;
    public final TextView quizTitle;
    public final TextView resultAccuracy;
    public final LinearLayout resultBottomBar;
    public final ScrollView resultContainer;
    public final TextView resultCorrectCount;
    public final TextView resultScore;
    public final TextView resultScoreTotal;
    public final TextView resultSkippedCount;
    public final TextView resultWrongCount;
    public final View statusBarSpacer;

    static {
        ZERO = 0;
    }

    /**
     * Arguments are positional and in alphabetical order. Many share the type TextView or
     * LinearLayout, so swapping two of the same type still compiles but binds the wrong views.
     * QuizActivityBindingImpl forwards in this exact order, so change both together.
     */
    public QuizActivityBinding(f_2 component, View root, ImageView btnBack, TextView btnRetake, TextView btnReview,
            LinearLayout ctaBottomBar, TextView ctaButton, LinearLayout explanationCard, TextView explanationHeader,
            ImageView explanationIcon, TextView explanationText, LinearLayout optionsContainer,
            TextView progressCounter, LinearLayout progressSegments, TextView questionLabel, TextView questionText,
            LinearLayout quizContentArea, TextView quizSubtitle, TextView quizTitle, TextView resultAccuracy,
            LinearLayout resultBottomBar, ScrollView resultContainer, TextView resultCorrectCount,
            TextView resultScore, TextView resultScoreTotal, TextView resultSkippedCount, TextView resultWrongCount,
            View statusBarSpacer) {
        // Every binding in this package passes the same trailing 0 here.
        super(component, root, 0);
        this.btnBack = btnBack;
        this.btnRetake = btnRetake;
        this.btnReview = btnReview;
        this.ctaBottomBar = ctaBottomBar;
        this.ctaButton = ctaButton;
        this.explanationCard = explanationCard;
        this.explanationHeader = explanationHeader;
        this.explanationIcon = explanationIcon;
        this.explanationText = explanationText;
        this.optionsContainer = optionsContainer;
        this.progressCounter = progressCounter;
        this.progressSegments = progressSegments;
        this.questionLabel = questionLabel;
        this.questionText = questionText;
        this.quizContentArea = quizContentArea;
        this.quizSubtitle = quizSubtitle;
        this.quizTitle = quizTitle;
        this.resultAccuracy = resultAccuracy;
        this.resultBottomBar = resultBottomBar;
        this.resultContainer = resultContainer;
        this.resultCorrectCount = resultCorrectCount;
        this.resultScore = resultScore;
        this.resultScoreTotal = resultScoreTotal;
        this.resultSkippedCount = resultSkippedCount;
        this.resultWrongCount = resultWrongCount;
        this.statusBarSpacer = statusBarSpacer;
    }

}

package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.f_2;

import cn.pelrodor.ai.notebook.impl.R;

public final class QuizActivityBindingImpl extends QuizActivityBinding {

    /**
     * Maps each R.id to an index, running 1 to 26 without gaps, one per field of
     * QuizActivityBinding. SparseIntArray.put replaces the value of a repeated key, so a
     * duplicated id would keep only its last index.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBarSpacer, 1);
        sViewsWithIds.put(R.id.btnBack, 2);
        sViewsWithIds.put(R.id.quizTitle, 3);
        sViewsWithIds.put(R.id.quizSubtitle, 4);
        sViewsWithIds.put(R.id.quizContentArea, 5);
        sViewsWithIds.put(R.id.progressSegments, 6);
        sViewsWithIds.put(R.id.progressCounter, 7);
        sViewsWithIds.put(R.id.questionLabel, 8);
        sViewsWithIds.put(R.id.questionText, 9);
        sViewsWithIds.put(R.id.optionsContainer, 10);
        sViewsWithIds.put(R.id.explanationCard, 11);
        sViewsWithIds.put(R.id.explanationIcon, 12);
        sViewsWithIds.put(R.id.explanationHeader, 13);
        sViewsWithIds.put(R.id.explanationText, 14);
        sViewsWithIds.put(R.id.resultContainer, 15);
        sViewsWithIds.put(R.id.resultScore, 16);
        sViewsWithIds.put(R.id.resultScoreTotal, 17);
        sViewsWithIds.put(R.id.resultAccuracy, 18);
        sViewsWithIds.put(R.id.resultCorrectCount, 19);
        sViewsWithIds.put(R.id.resultWrongCount, 20);
        sViewsWithIds.put(R.id.resultSkippedCount, 21);
        sViewsWithIds.put(R.id.ctaBottomBar, 22);
        sViewsWithIds.put(R.id.ctaButton, 23);
        sViewsWithIds.put(R.id.resultBottomBar, 24);
        sViewsWithIds.put(R.id.btnReview, 25);
        sViewsWithIds.put(R.id.btnRetake, 26);
    }

    /**
     * Only 0 and 1 are ever written here, and always under the lock on this.
     */
    public long mDirtyFlags;

    /**
     * Clears every flag bit under the same lock used for the other writes.
     */
    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * True when any bit is set. The read happens under the lock, and the false return runs only
     * after it is released.
     */
    @Override
    public final boolean k() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the whole flag word with 1 rather than OR-ing, so any other bits are dropped. r()
     * is then called outside the synchronized block.
     */
    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        r();
    }

    /**
     * Always false, whatever the arguments.
     */
    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }

    /**
     * Passes every view to the superclass in the exact order of its constructor.
     */
    public QuizActivityBindingImpl(f_2 component, View root, ImageView btnBack, TextView btnRetake,
            TextView btnReview, LinearLayout ctaBottomBar, TextView ctaButton, LinearLayout explanationCard,
            TextView explanationHeader, ImageView explanationIcon, TextView explanationText,
            LinearLayout optionsContainer, TextView progressCounter, LinearLayout progressSegments,
            TextView questionLabel, TextView questionText, LinearLayout quizContentArea, TextView quizSubtitle,
            TextView quizTitle, TextView resultAccuracy, LinearLayout resultBottomBar, ScrollView resultContainer,
            TextView resultCorrectCount, TextView resultScore, TextView resultScoreTotal,
            TextView resultSkippedCount, TextView resultWrongCount, View statusBarSpacer) {
        super(component, root, btnBack, btnRetake, btnReview, ctaBottomBar, ctaButton, explanationCard,
                explanationHeader, explanationIcon, explanationText, optionsContainer, progressCounter,
                progressSegments, questionLabel, questionText, quizContentArea, quizSubtitle, quizTitle,
                resultAccuracy, resultBottomBar, resultContainer, resultCorrectCount, resultScore, resultScoreTotal,
                resultSkippedCount, resultWrongCount, statusBarSpacer);
    }

}

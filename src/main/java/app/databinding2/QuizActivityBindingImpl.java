/*
 * Concrete binding for nb_activity_quiz. It collects the layout's views into an array by the id
 * table below and casts every slot into the matching field of the parent. It then stores itself on
 * the root view. The layout has no expressions, so the dirty-flag cycle only notes that a rebind
 * is pending and clears it when executeBindings runs.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds the views of nb_activity_quiz by id (index 0 is the root) and hands them to QuizActivityBinding.
 */
public class QuizActivityBindingImpl extends QuizActivityBinding {
  /**
   * Maps each view id to its array slot. Slot 0 belongs to the root, so these slots run from 1 to
   * 30.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBarSpacer, 1);
    sViewsWithIds.put(R.id.btnBack, 2);
    sViewsWithIds.put(R.id.quizTitle, 3);
    sViewsWithIds.put(R.id.quizSubtitle, 4);
    sViewsWithIds.put(R.id.progressCounter, 5);
    sViewsWithIds.put(R.id.progressSegments, 6);
    sViewsWithIds.put(R.id.quizContentArea, 7);
    sViewsWithIds.put(R.id.questionLabel, 8);
    sViewsWithIds.put(R.id.questionText, 9);
    sViewsWithIds.put(R.id.optionsContainer, 10);
    sViewsWithIds.put(R.id.explanationCard, 11);
    sViewsWithIds.put(R.id.explanationIcon, 12);
    sViewsWithIds.put(R.id.explanationHeader, 13);
    sViewsWithIds.put(R.id.explanationTitle, 14);
    sViewsWithIds.put(R.id.explanationText, 15);
    // resultContainer takes slot 16. The constructor casts that slot to ScrollView, so table index
    // and cast position must stay paired.
    sViewsWithIds.put(R.id.resultContainer, 16);
    sViewsWithIds.put(R.id.resultScore, 17);
    sViewsWithIds.put(R.id.resultTotal, 18);
    sViewsWithIds.put(R.id.resultScoreTotal, 19);
    sViewsWithIds.put(R.id.resultAccuracy, 20);
    sViewsWithIds.put(R.id.resultCorrectCount, 21);
    sViewsWithIds.put(R.id.resultWrongCount, 22);
    sViewsWithIds.put(R.id.resultSkippedCount, 23);
    sViewsWithIds.put(R.id.ctaBottomBar, 24);
    sViewsWithIds.put(R.id.btnNext, 25);
    sViewsWithIds.put(R.id.ctaButton, 26);
    sViewsWithIds.put(R.id.resultBottomBar, 27);
    sViewsWithIds.put(R.id.btnReview, 28);
    sViewsWithIds.put(R.id.btnReviewAnswers, 29);
    sViewsWithIds.put(R.id.btnRetake, 30);
  }

  /**
   * Begins with all bits set until invalidateAll in the constructor leaves only 0x1.
   */
  private long mDirtyFlags = -1;

  public QuizActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 31 slots: the root plus the thirty ids in the table. The size must be raised
    // whenever an id is added there.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, null, sViewsWithIds));
  }

  private QuizActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type in the layout. If, for example, the view at slot 16
    // stopped being a ScrollView, construction would throw ClassCastException here.
    super(bindingComponent, root,
        (View) bindings[1],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (LinearLayout) bindings[6],
        (LinearLayout) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (LinearLayout) bindings[10],
        (LinearLayout) bindings[11],
        (ImageView) bindings[12],
        (TextView) bindings[13],
        (TextView) bindings[14],
        (TextView) bindings[15],
        (ScrollView) bindings[16],
        (TextView) bindings[17],
        (TextView) bindings[18],
        (TextView) bindings[19],
        (TextView) bindings[20],
        (TextView) bindings[21],
        (TextView) bindings[22],
        (TextView) bindings[23],
        (LinearLayout) bindings[24],
        (TextView) bindings[25],
        (TextView) bindings[26],
        (LinearLayout) bindings[27],
        (TextView) bindings[28],
        (TextView) bindings[29],
        (TextView) bindings[30]);
    ((View) bindings[0]).setTag(null);
    // The root's layout tag was cleared just above. Storing the binding on the root lets the
    // library return it from that view later.
    setRootTag(root);
    // Marks the binding dirty and schedules its first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit suffices because no separate expressions exist.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Reports true until executeBindings has run since the last invalidation.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so notifications are reported as not handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole rebind, because no values are written to views.
      mDirtyFlags = 0;
    }
  }
}

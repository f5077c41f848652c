/*
 * Creates the podcast form binding from one mapping pass: mapBindings places each view in an array
 * slot by the id table, and the constructor casts slots 1 to 15 into the parent's fields, tags the
 * root and calls invalidateAll. executeBindings binds nothing and only clears the dirty flag, so
 * hasPendingBindings goes from true to false once the scheduled rebind runs.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds the views of nb_fragment_create_podcast by id (index 0 is the root) and hands them to FragmentCreatePodcastBinding.
 */
public class FragmentCreatePodcastBindingImpl extends FragmentCreatePodcastBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 holds the root and the highest slot here is 15, so mapBindings is asked for 16
    // entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backButton, 1);
    sViewsWithIds.put(R.id.sourceSelector, 2);
    sViewsWithIds.put(R.id.sourceCountText, 3);
    sViewsWithIds.put(R.id.durationOption1, 4);
    sViewsWithIds.put(R.id.durationOption2, 5);
    sViewsWithIds.put(R.id.durationOption3, 6);
    sViewsWithIds.put(R.id.durationOption4, 7);
    sViewsWithIds.put(R.id.durationOption5, 8);
    sViewsWithIds.put(R.id.dialogueOption1, 9);
    sViewsWithIds.put(R.id.dialogueOption2, 10);
    sViewsWithIds.put(R.id.dialogueOption3, 11);
    sViewsWithIds.put(R.id.voiceSelector, 12);
    sViewsWithIds.put(R.id.voiceSummaryText, 13);
    sViewsWithIds.put(R.id.queryInput, 14);
    sViewsWithIds.put(R.id.submitButton, 15);
  }

  /**
   * -1 sets every bit, so the binding counts as dirty from construction.
   */
  private long mDirtyFlags = -1;

  public FragmentCreatePodcastBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private FragmentCreatePodcastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order must equal the parent constructor's parameter order; for example, slot 9
    // (dialogueOption1) becomes the ninth view argument.
    super(bindingComponent, root,
        (ImageView) bindings[1],
        (LinearLayout) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (TextView) bindings[11],
        (LinearLayout) bindings[12],
        (TextView) bindings[13],
        (EditText) bindings[14],
        (TextView) bindings[15]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false: with no observed fields, no field change can call for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}

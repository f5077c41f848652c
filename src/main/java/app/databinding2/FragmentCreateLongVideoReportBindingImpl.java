/*
 * Builds the long-video report binding from one pass over the inflated views: mapBindings collects
 * them into an array by the id table, and the constructor casts each slot into its field, tags the
 * root and schedules a first rebind. Nothing is bound into the views, so the dirty flag only
 * tracks whether that rebind has run.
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
import cn.pelrodor.ai.notebook.impl.ui.widget.VideoPreviewView;

/**
 * Finds the views of nb_fragment_create_long_video_report by id (index 0 is the root) and hands them to FragmentCreateLongVideoReportBinding.
 */
public class FragmentCreateLongVideoReportBindingImpl extends FragmentCreateLongVideoReportBinding {
  /**
   * Slot numbers for each view id; slot 0 is kept for the root, so the array size passed to
   * mapBindings is the top slot plus one (9 + 1 = 10).
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backButton, 1);
    sViewsWithIds.put(R.id.videoPreview, 2);
    sViewsWithIds.put(R.id.descriptionText, 3);
    sViewsWithIds.put(R.id.firstTabButton, 4);
    sViewsWithIds.put(R.id.secondTabButton, 5);
    sViewsWithIds.put(R.id.sourcesButton, 6);
    sViewsWithIds.put(R.id.sourcesText, 7);
    sViewsWithIds.put(R.id.queryInput, 8);
    sViewsWithIds.put(R.id.submitButton, 9);
  }

  /**
   * All bits set until executeBindings runs, so a new binding reports pending bindings.
   */
  private long mDirtyFlags = -1;

  public FragmentCreateLongVideoReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private FragmentCreateLongVideoReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts run in slot order 1 to 9, matching the parent constructor's parameters; a view whose
    // type differs from its cast fails here with ClassCastException.
    super(bindingComponent, root,
        (ImageView) bindings[1],
        (VideoPreviewView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (LinearLayout) bindings[6],
        (TextView) bindings[7],
        (EditText) bindings[8],
        (TextView) bindings[9]);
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

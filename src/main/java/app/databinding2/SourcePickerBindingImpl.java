/*
 * Builds the translation form binding from an inflated tree. mapBindings puts the root at slot 0
 * and the ten named views at their mapped slots in an eleven-slot array. The private constructor
 * casts each slot into the parent's fields, and then the root is tagged and a first rebind is
 * requested. mDirtyFlags, read and written under the object's lock, is set by invalidateAll and
 * cleared by executeBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds the views of nb_fragment_create_translation by id (index 0 is the root) and hands them to SourcePickerBinding.
 */
public class SourcePickerBindingImpl extends SourcePickerBinding {
  /**
   * Maps each view id to its slot; the private constructor reads the slots in the same order.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerBar, 1);
    sViewsWithIds.put(R.id.btnClose, 2);
    sViewsWithIds.put(R.id.sourcePickerCard, 3);
    sViewsWithIds.put(R.id.tvSourceLabel, 4);
    sViewsWithIds.put(R.id.btnSourceLang, 5);
    sViewsWithIds.put(R.id.tvSourceLang, 6);
    sViewsWithIds.put(R.id.btnSwapLang, 7);
    sViewsWithIds.put(R.id.btnTargetLang, 8);
    sViewsWithIds.put(R.id.tvTargetLang, 9);
    sViewsWithIds.put(R.id.btnSubmit, 10);
  }

  /**
   * Every bit is set until the constructor's invalidateAll sets 0x1.
   */
  private long mDirtyFlags = -1;

  public SourcePickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots: the root and ten ids. For example, R.id.btnSwapLang maps to 7, so bindings[7]
    // is cast to ImageView and stored as btnSwapLang.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private SourcePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (FrameLayout) bindings[1],
        (ImageView) bindings[2],
        (LinearLayout) bindings[3],
        (TextView) bindings[4],
        (LinearLayout) bindings[5],
        (TextView) bindings[6],
        (ImageView) bindings[7],
        (LinearLayout) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[10]);
    ((View) bindings[0]).setTag(null);
    // Records this binding on the root after its tag is cleared.
    setRootTag(root);
    // Called last, so the first rebind happens only with all fields set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // The flag is raised before scheduling, so hasPendingBindings reports true at once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true until the scheduled pass clears the flag.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is all a pass does, as there are no expressions.
      mDirtyFlags = 0;
    }
  }
}

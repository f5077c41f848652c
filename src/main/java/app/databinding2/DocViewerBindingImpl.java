/*
 * Turns a tree inflated from the document preview layout into a binding. mapBindings fills an
 * array indexed by the slots in sViewsWithIds, and the private constructor casts each slot to its
 * view type for the parent. The root is then tagged and a first rebind is requested. A single
 * dirty bit records whether that rebind is pending; invalidateAll sets it and executeBindings
 * clears it, both under the object's lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds the views of nb_activity_document_preview by id (index 0 is the root) and hands them to DocViewerBinding.
 */
public class DocViewerBindingImpl extends DocViewerBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBarSpacer, 1);
    sViewsWithIds.put(R.id.btnBack, 2);
    sViewsWithIds.put(R.id.docTitle, 3);
    sViewsWithIds.put(R.id.docKindLabel, 4);
    sViewsWithIds.put(R.id.docPageCountDot, 5);
    sViewsWithIds.put(R.id.docPageCount, 6);
    sViewsWithIds.put(R.id.contentArea, 7);
  }

  /**
   * All bits are set until the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1;

  public DocViewerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots cover the root plus seven ids, so adding a view id needs both a map entry and a
    // count one higher.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private DocViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (View) bindings[1],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (FrameLayout) bindings[7]);
    ((View) bindings[0]).setTag(null);
    // Runs after the root's tag is cleared and stores this binding on the root, so the view can be
    // resolved back to it.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no expressions to evaluate, binding only clears the flag, after which
      // hasPendingBindings reports false.
      mDirtyFlags = 0;
    }
  }
}

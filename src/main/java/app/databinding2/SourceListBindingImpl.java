/*
 * Creates the sources tab binding from an inflated tree. mapBindings fills an eighteen-slot array
 * with the root at 0 and seventeen named views at their mapped slots. The private constructor
 * casts every slot, including the root, into the parent's fields. The root is then tagged with
 * this binding and a first rebind is requested. mDirtyFlags, kept under the object's lock, marks
 * whether that rebind is pending.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cn.pelrodor.ai.notebook.impl.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Finds the views of nb_fragment_sources by id (index 0 is the root) and hands them to SourceListBinding.
 */
public class SourceListBindingImpl extends SourceListBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Numbering starts at 1 because the root takes slot 0 without an id entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coordinator, 1);
    sViewsWithIds.put(R.id.appBar, 2);
    sViewsWithIds.put(R.id.appBarContent, 3);
    sViewsWithIds.put(R.id.briefingCard, 4);
    sViewsWithIds.put(R.id.briefingIconContainer, 5);
    sViewsWithIds.put(R.id.briefingActionIcon, 6);
    sViewsWithIds.put(R.id.briefingTitle, 7);
    sViewsWithIds.put(R.id.briefingPill, 8);
    sViewsWithIds.put(R.id.briefingSubtitle, 9);
    sViewsWithIds.put(R.id.briefingDesc, 10);
    sViewsWithIds.put(R.id.briefingIcon, 11);
    sViewsWithIds.put(R.id.pendingImportSection, 12);
    sViewsWithIds.put(R.id.pendingImportList, 13);
    sViewsWithIds.put(R.id.sectionAllSources, 14);
    sViewsWithIds.put(R.id.sectionManage, 15);
    sViewsWithIds.put(R.id.emptyState, 16);
    sViewsWithIds.put(R.id.sourceList, 17);
  }

  /**
   * Starts at -1 with every bit set; the constructor narrows it to 0x1.
   */
  private long mDirtyFlags = -1;

  public SourceListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eighteen slots: the root and seventeen ids. For example, R.id.sourceList maps to 17, so
    // bindings[17] is cast to RecyclerView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
  }

  private SourceListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root and becomes sourceRefresher, so the layout's root must be a
    // SwipeRefreshLayout or the cast throws ClassCastException.
    super(bindingComponent, root,
        (SwipeRefreshLayout) bindings[0],
        (CoordinatorLayout) bindings[1],
        (AppBarLayout) bindings[2],
        (LinearLayout) bindings[3],
        (LinearLayout) bindings[4],
        (FrameLayout) bindings[5],
        (ImageView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (ImageView) bindings[11],
        (LinearLayout) bindings[12],
        (TextView) bindings[13],
        (LinearLayout) bindings[14],
        (LinearLayout) bindings[15],
        (TextView) bindings[16],
        (RecyclerView) bindings[17]);
    ((View) bindings[0]).setTag(null);
    // The root's tag was just cleared; this records the binding on the root in its place.
    setRootTag(root);
    // Called last, so the first rebind request sees all fields set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Sets the flag before scheduling, so a pending pass is visible at once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True until executeBindings resets the flag.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change can be reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only the flag is cleared; no view is updated here.
      mDirtyFlags = 0;
    }
  }
}

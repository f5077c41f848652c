/*
 * Builds the notebook binding from an inflated tree. mapBindings gathers the root and nineteen
 * named views into a twenty-slot array using the slots in sViewsWithIds. The private constructor
 * casts each slot and passes them to the parent, then the root's tag is replaced by this binding
 * and a first rebind is requested. The only mutable state, mDirtyFlags, is read and written under
 * the object's lock and shows whether that rebind has run yet.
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
import androidx.viewpager2.widget.ViewPager2;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds the views of nb_fragment_notebook by id (index 0 is the root) and hands them to NotebookBinding.
 */
public class NotebookBindingImpl extends NotebookBinding {
  /**
   * Each slot number here must match the index the corresponding cast in the private constructor
   * reads.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nbHeaderBar, 1);
    sViewsWithIds.put(R.id.nbHeaderBack, 2);
    sViewsWithIds.put(R.id.nbHeaderTitle, 3);
    sViewsWithIds.put(R.id.nbHeaderShare, 4);
    sViewsWithIds.put(R.id.nbHeaderMore, 5);
    sViewsWithIds.put(R.id.nbHeaderSaveToMine, 6);
    sViewsWithIds.put(R.id.subTabBar, 7);
    sViewsWithIds.put(R.id.tabSources, 8);
    sViewsWithIds.put(R.id.tabSourcesIcon, 9);
    sViewsWithIds.put(R.id.tabSourcesLabel, 10);
    sViewsWithIds.put(R.id.tabChat, 11);
    sViewsWithIds.put(R.id.tabChatIcon, 12);
    sViewsWithIds.put(R.id.tabChatLabel, 13);
    sViewsWithIds.put(R.id.tabStudio, 14);
    sViewsWithIds.put(R.id.tabStudioIcon, 15);
    sViewsWithIds.put(R.id.tabStudioLabel, 16);
    sViewsWithIds.put(R.id.plusPill, 17);
    sViewsWithIds.put(R.id.plusIcon, 18);
    sViewsWithIds.put(R.id.viewPager, 19);
  }

  /**
   * -1 sets every bit; the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1;

  public NotebookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twenty slots: the root at 0 and nineteen ids. For example, R.id.tabChat maps to 11, so
    // bindings[11] is cast to LinearLayout and stored as tabChat.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }

  private NotebookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (LinearLayout) bindings[1],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (ImageView) bindings[4],
        (ImageView) bindings[5],
        (TextView) bindings[6],
        (LinearLayout) bindings[7],
        (LinearLayout) bindings[8],
        (ImageView) bindings[9],
        (TextView) bindings[10],
        (LinearLayout) bindings[11],
        (ImageView) bindings[12],
        (TextView) bindings[13],
        (LinearLayout) bindings[14],
        (ImageView) bindings[15],
        (TextView) bindings[16],
        (FrameLayout) bindings[17],
        (ImageView) bindings[18],
        (ViewPager2) bindings[19]);
    ((View) bindings[0]).setTag(null);
    // Runs after the root's tag is cleared and stores this binding on the root, so it can be
    // looked up from the view.
    setRootTag(root);
    // The last step, so the first rebind request happens only once all fields and the root tag are
    // in place.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules a pass that ends in executeBindings and clears the flag.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the scheduled pass runs executeBindings.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so false is always returned.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No expressions exist, so binding only resets the flag.
      mDirtyFlags = 0;
    }
  }
}

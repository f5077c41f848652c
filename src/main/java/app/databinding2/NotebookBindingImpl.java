package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.f_2;
import androidx.databinding.n_2;
import androidx.viewpager2.widget.ViewPager2;

import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds its views by id in an inflated root and applies ClickHelper.setupView to the root on the
 * first f() after construction.
 */
public final class NotebookBindingImpl extends NotebookBinding {
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  public final ConstraintLayout rootLayout;

  static {
    // nbHeaderBar (1) and plusIcon (19) get slots but are not passed on as fields. They still
    // count toward the array size below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ResourceIds.nbHeaderBar, 1);
    sViewsWithIds.put(R.ResourceIds.nbHeaderBack, 2);
    sViewsWithIds.put(R.ResourceIds.nbHeaderTitle, 3);
    sViewsWithIds.put(R.ResourceIds.nbHeaderShare, 4);
    sViewsWithIds.put(R.ResourceIds.nbHeaderMore, 5);
    sViewsWithIds.put(R.ResourceIds.nbHeaderSaveToMine, 6);
    sViewsWithIds.put(R.ResourceIds.viewPager, 7);
    sViewsWithIds.put(R.ResourceIds.subTabBar, 8);
    sViewsWithIds.put(R.ResourceIds.tabSources, 9);
    sViewsWithIds.put(R.ResourceIds.tabSourcesIcon, 10);
    sViewsWithIds.put(R.ResourceIds.tabSourcesLabel, 11);
    sViewsWithIds.put(R.ResourceIds.tabChat, 12);
    sViewsWithIds.put(R.ResourceIds.tabChatIcon, 13);
    sViewsWithIds.put(R.ResourceIds.tabChatLabel, 14);
    sViewsWithIds.put(R.ResourceIds.tabStudio, 15);
    sViewsWithIds.put(R.ResourceIds.tabStudioIcon, 16);
    sViewsWithIds.put(R.ResourceIds.tabStudioLabel, 17);
    sViewsWithIds.put(R.ResourceIds.plusPill, 18);
    sViewsWithIds.put(R.ResourceIds.plusIcon, 19);
  }

  public NotebookBindingImpl(final f_2 root_, final View root) {
    // 20 slots: ids 1 to 19, plus slot 0 for the root.
    this(root_, root, n_2.o(root_, root, 20, null, sViewsWithIds));
  }

  // Views found in the inflated layout, indexed as in sViewsWithIds; index 0 is the root.
  private NotebookBindingImpl(final f_2 root_, final View root,
      final Object[] bindings) {
    // Indices follow sViewsWithIds (nbHeaderMore is slot 5, viewPager is slot 7), while the
    // argument order follows NotebookBinding's parameters. Change both together.
    super(root_, root, ((ImageView) bindings[2]), ((ImageView) bindings[5]), ((TextView) bindings[6])
        , ((ImageView) bindings[4]), ((TextView) bindings[3]), ((FrameLayout) bindings[18])
        , ((LinearLayout) bindings[8]), ((LinearLayout) bindings[12]), ((ImageView) bindings[13])
        , ((TextView) bindings[14]), ((LinearLayout) bindings[9]), ((ImageView) bindings[10])
        , ((TextView) bindings[11]), ((LinearLayout) bindings[15]), ((ImageView) bindings[16])
        , ((TextView) bindings[17]), ((ViewPager2) bindings[7]));
    // All bits set; m() below replaces this with 1.
    this.mDirtyFlags = -1L;
    this.rootLayout = ((ConstraintLayout) bindings[0]);
    // Clears the root's tag before u(root) runs.
    this.rootLayout.setTag(null);
    u(root);
    m();
  }

  @Override
  public final boolean k() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void m() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    r();
  }

  @Override
  public final boolean p(final int localFieldId, final int fieldId, final Object object) {
      return false;
  }

  @Override
  public final void f() {
    long dirtyFlags = 0;
    // Snapshot and reset under the lock so a concurrent m() is not lost; the work runs outside the
    // lock.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // A snapshot of 0 skips the setup; only m() sets this bit.
    if ((dirtyFlags & 0x1L) != 0) {
      ClickHelper.setupView(this.rootLayout);
    }
  }
}

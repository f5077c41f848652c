package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f_2;

import cn.pelrodor.ai.notebook.impl.R;

/**
 * Receives its views already resolved rather than looking them up, and keeps no root layout of its
 * own.
 */
public final class DocViewerBindingImpl extends DocViewerBinding {
  public static final SparseIntArray sViewsWithIds;

  /**
   * Only ever 0 or 1 here, and guarded by this object's lock in every method.
   */
  public long mDirtyFlags;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ResourceIds.statusBarSpacer, 1);
    sViewsWithIds.put(R.ResourceIds.btnBack, 2);
    sViewsWithIds.put(R.ResourceIds.docTitle, 3);
    sViewsWithIds.put(R.ResourceIds.docKindLabel, 4);
    sViewsWithIds.put(R.ResourceIds.docPageCountDot, 5);
    sViewsWithIds.put(R.ResourceIds.docPageCount, 6);
    sViewsWithIds.put(R.ResourceIds.contentArea, 7);
  }

  public DocViewerBindingImpl(final f_2 root_, final View root,
      final ImageView btnBack, final FrameLayout contentArea,
      final TextView docTitle, final TextView docKindLabel,
      final TextView docPageCountDot, final TextView docPageCount,
      final View statusBarSpacer) {
    super(root_, root, btnBack, contentArea, docTitle, docKindLabel, docPageCountDot, docPageCount, statusBarSpacer);
  }

  /**
   * True from m() until the next f().
   */
  @Override
  public final boolean k() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * The flag is written under the lock, and r() is called after the lock is released.
   */
  @Override
  public final void m() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    r();
  }

  /**
   * Always false: there are no local fields to watch, since LOCAL_FIELD_COUNT is 0.
   */
  @Override
  public final boolean p(final int localFieldId, final int fieldId, final Object object) {
      return false;
  }

  /**
   * Only resets the flags; no view is updated here.
   */
  @Override
  public final void f() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

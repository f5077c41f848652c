package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f_2;

import cn.pelrodor.ai.notebook.impl.R;

/**
 * Views arrive already resolved from the caller, and no root layout field is kept.
 */
public final class InfographicBindingImpl extends InfographicBinding {
  public static final SparseIntArray sViewsWithIds;

  /**
   * Set to 1 by m() and back to 0 by f(), always under this object's lock.
   */
  public long mDirtyFlags;

  static {
    // Slot numbers start at 1; the bindings that inflate their root keep slot 0 for it.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ResourceIds.statusBarSpacer, 1);
    sViewsWithIds.put(R.ResourceIds.btnBack, 2);
    sViewsWithIds.put(R.ResourceIds.infoTitle, 3);
    sViewsWithIds.put(R.ResourceIds.infoSubtitle, 4);
    sViewsWithIds.put(R.ResourceIds.imageArea, 5);
    sViewsWithIds.put(R.ResourceIds.infographicImage, 6);
  }

  public InfographicBindingImpl(final f_2 root_, final View root,
      final ImageView btnBack, final FrameLayout imageArea,
      final TextView infoTitle, final TextView infoSubtitle,
      final ImageView infographicImage, final View statusBarSpacer) {
    super(root_, root, btnBack, imageArea, infoTitle, infoSubtitle, infographicImage, statusBarSpacer);
  }

  /**
   * Reads under the lock so that a concurrent m() or f() is seen consistently.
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

  @Override
  public final void m() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    r();
  }

  /**
   * There are no observed fields, so every change report is declined.
   */
  @Override
  public final boolean p(final int localFieldId, final int fieldId, final Object object) {
      return false;
  }

  @Override
  public final void f() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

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

import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds its views by id in an inflated root, then applies ClickHelper.setupView to the root on the
 * first f() after construction.
 */
public final class SourcePickerBindingImpl extends SourcePickerBinding {
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  public final ConstraintLayout rootLayout;

  static {
    // Every slot number must stay below the size passed to o() below; slot 0 is reserved for the
    // root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ResourceIds.headerBar, 1);
    sViewsWithIds.put(R.ResourceIds.btnClose, 2);
    sViewsWithIds.put(R.ResourceIds.btnSubmit, 3);
    sViewsWithIds.put(R.ResourceIds.sourcePickerCard, 4);
    sViewsWithIds.put(R.ResourceIds.tvSourceLabel, 5);
    sViewsWithIds.put(R.ResourceIds.btnSourceLang, 6);
    sViewsWithIds.put(R.ResourceIds.tvSourceLang, 7);
    sViewsWithIds.put(R.ResourceIds.btnSwapLang, 8);
    sViewsWithIds.put(R.ResourceIds.btnTargetLang, 9);
    sViewsWithIds.put(R.ResourceIds.tvTargetLang, 10);
  }

  public SourcePickerBindingImpl(final f_2 root_, final View root) {
    // 11 slots: ids 1 to 10, plus slot 0 for the root.
    this(root_, root, n_2.o(root_, root, 11, null, sViewsWithIds));
  }

  // Views found in the inflated layout, indexed as in sViewsWithIds; index 0 is the root.
  private SourcePickerBindingImpl(final f_2 root_, final View root,
      final Object[] bindings) {
    // Each index comes from sViewsWithIds; for example, btnClose is slot 2 and tvTargetLang is
    // slot 10. Renumbering an id without updating its cast here fails with a ClassCastException.
    super(root_, root, ((ImageView) bindings[2]), ((LinearLayout) bindings[6]), ((TextView) bindings[3])
        , ((ImageView) bindings[8]), ((LinearLayout) bindings[9]), ((FrameLayout) bindings[1])
        , ((LinearLayout) bindings[4]), ((TextView) bindings[5]), ((TextView) bindings[7])
        , ((TextView) bindings[10]));
    // Starts with all bits set. m() below narrows this to 1, which still makes the first f() run
    // the click setup.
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
    // Copy and clear under the lock, then act outside it, so an m() arriving meanwhile is kept for
    // the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Bit 0x1 is the only one m() sets, so each m() leads to at most one setup call.
    if ((dirtyFlags & 0x1L) != 0) {
      ClickHelper.setupView(this.rootLayout);
    }
  }
}

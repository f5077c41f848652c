/*
 * Concrete binding for nb_activity_quota_detail. It places the layout's views into an indexed
 * array, casts each slot into the parent's fields, and stores itself on the root view. Its rebind
 * cycle only sets and clears one dirty flag, because the layout has no expressions.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds the views of nb_activity_quota_detail by id (index 0 is the root) and hands them to QuotaBinding.
 */
public class QuotaBindingImpl extends QuotaBinding {
  /**
   * Maps each view id to its slot. Slot 0 is the root, so these slots run from 1 to 7.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBarSpacer, 1);
    sViewsWithIds.put(R.id.pcBanner, 2);
    sViewsWithIds.put(R.id.btnBack, 3);
    sViewsWithIds.put(R.id.bannerMemberLabel, 4);
    sViewsWithIds.put(R.id.pcBannerIcon, 5);
    sViewsWithIds.put(R.id.bannerExpiry, 6);
    sViewsWithIds.put(R.id.quotaList, 7);
  }

  /**
   * All bits are set until invalidateAll in the constructor leaves only 0x1.
   */
  private long mDirtyFlags = -1;

  public QuotaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 8 slots: the root plus the seven ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private QuotaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (View) bindings[1],
        (LinearLayout) bindings[2],
        (ImageView) bindings[3],
        (TextView) bindings[4],
        (ImageView) bindings[5],
        (TextView) bindings[6],
        (LinearLayout) bindings[7]);
    ((View) bindings[0]).setTag(null);
    // The root's layout tag was cleared just above. This stores the binding on the root so the
    // library can find it from that view.
    setRootTag(root);
    // Marks the binding dirty and requests a first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit covers the whole layout, since it has no separate expressions.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true until executeBindings clears the flags.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so every notification is ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the entire rebind, because no view values are bound.
      mDirtyFlags = 0;
    }
  }
}

/*
 * Concrete binding for nb_fragment_briefing_detail. It gathers the layout's views into an indexed
 * array, casts each slot into the matching field of the parent, and stores itself on the root
 * view. With no expressions to evaluate, its rebind cycle only sets and clears one dirty flag.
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
import com.google.android.flexbox.FlexboxLayout;

/**
 * Finds the views of nb_fragment_briefing_detail by id (index 0 is the root) and hands them to DetailSheetBinding.
 */
public class DetailSheetBindingImpl extends DetailSheetBinding {
  /**
   * Maps each view id to its array slot. Slot 0 is reserved for the root, so the slots here run
   * from 1 to 6.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnClose, 1);
    sViewsWithIds.put(R.id.detailTitle, 2);
    sViewsWithIds.put(R.id.detailSubtitle, 3);
    sViewsWithIds.put(R.id.sectionsContainer, 4);
    sViewsWithIds.put(R.id.refContainer, 5);
    sViewsWithIds.put(R.id.btnImport, 6);
  }

  /**
   * All bits are set until the constructor body calls invalidateAll, which leaves only bit 0x1.
   */
  private long mDirtyFlags = -1;

  public DetailSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 7 slots: the root plus the six ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private DetailSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (ImageView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (LinearLayout) bindings[4],
        (FlexboxLayout) bindings[5],
        (TextView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    // The root's layout tag was cleared just above. Storing the binding on the root here is what
    // lets the library find it from that view.
    setRootTag(root);
    // Marks the binding dirty and requests a first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit is enough because the layout has no separate expressions to track.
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
    // Nothing is observed, so every change notification is ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the entire rebind, since no view values are bound.
      mDirtyFlags = 0;
    }
  }
}

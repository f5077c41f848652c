package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import cn.pelrodor.ai.notebook.impl.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Finds the views of nb_fragment_studio by id (index 0 is the root) and hands them to CreationsBinding.
 */
public class CreationsBindingImpl extends CreationsBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBar, 1);
    sViewsWithIds.put(R.id.appBarContent, 2);
    sViewsWithIds.put(R.id.creationTopHeader, 3);
    sViewsWithIds.put(R.id.quotaDetailEntry, 4);
    sViewsWithIds.put(R.id.creationGrid, 5);
    sViewsWithIds.put(R.id.myCreationsHeader, 6);
    sViewsWithIds.put(R.id.myCreationManage, 7);
    sViewsWithIds.put(R.id.sectionMyCreations, 8);
    sViewsWithIds.put(R.id.creationEmptyState, 9);
    sViewsWithIds.put(R.id.myCreationList, 10);
  }

  private long mDirtyFlags = -1;

  public CreationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private CreationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (AppBarLayout) bindings[1],
        (LinearLayout) bindings[2],
        (LinearLayout) bindings[3],
        (TextView) bindings[4],
        (LinearLayout) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (LinearLayout) bindings[9],
        (RecyclerView) bindings[10]);
    ((View) bindings[0]).setTag(null);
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
      mDirtyFlags = 0;
    }
  }
}

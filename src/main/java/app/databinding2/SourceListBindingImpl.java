package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.f_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pelrodor.ai.notebook.impl.R;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Takes its seventeen views already resolved and forwards them unchanged. It keeps no root layout
 * field.
 */
public final class SourceListBindingImpl extends SourceListBinding {
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  static {
    // Slots run from 1 to 16; the bindings that inflate their root keep slot 0 for it.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ResourceIds.coordinator, 1);
    sViewsWithIds.put(R.ResourceIds.appBar, 2);
    sViewsWithIds.put(R.ResourceIds.appBarContent, 3);
    sViewsWithIds.put(R.ResourceIds.briefingCard, 4);
    sViewsWithIds.put(R.ResourceIds.briefingIconContainer, 5);
    sViewsWithIds.put(R.ResourceIds.briefingIcon, 6);
    sViewsWithIds.put(R.ResourceIds.briefingTitle, 7);
    sViewsWithIds.put(R.ResourceIds.briefingPill, 8);
    sViewsWithIds.put(R.ResourceIds.briefingSubtitle, 9);
    sViewsWithIds.put(R.ResourceIds.briefingActionIcon, 10);
    sViewsWithIds.put(R.ResourceIds.sectionAllSources, 11);
    sViewsWithIds.put(R.ResourceIds.sectionManage, 12);
    sViewsWithIds.put(R.ResourceIds.pendingImportSection, 13);
    sViewsWithIds.put(R.ResourceIds.pendingImportList, 14);
    sViewsWithIds.put(R.ResourceIds.emptyState, 15);
    sViewsWithIds.put(R.ResourceIds.sourceList, 16);
  }

  public SourceListBindingImpl(final f_2 root_, final View root,
      final AppBarLayout appBar, final LinearLayout appBarContent,
      final ImageView briefingActionIcon, final LinearLayout briefingCard,
      final ImageView briefingIcon, final FrameLayout briefingIconContainer,
      final TextView briefingPill, final TextView briefingSubtitle,
      final TextView briefingTitle, final CoordinatorLayout coordinator,
      final LinearLayout sectionAllSources, final LinearLayout sectionManage,
      final LinearLayout pendingImportSection, final TextView emptyState,
      final TextView pendingImportList, final RecyclerView sourceList,
      final SwipeRefreshLayout sourceRefresh) {
    // Forwarded in SourceListBinding's exact parameter order. The runs of LinearLayout and
    // TextView near the end are easy to swap unnoticed.
    super(root_, root, appBar, appBarContent, briefingActionIcon, briefingCard, briefingIcon, briefingIconContainer, briefingPill, briefingSubtitle, briefingTitle, coordinator, sectionAllSources, sectionManage, pendingImportSection, emptyState, pendingImportList, sourceList, sourceRefresh);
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

  /**
   * Sets the single flag bit under the lock, then calls r() outside it.
   */
  @Override
  public final void m() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    r();
  }

  /**
   * No local fields are declared, so this declines every change report.
   */
  @Override
  public final boolean p(final int localFieldId, final int fieldId, final Object object) {
      return false;
  }

  /**
   * Resets under the lock; no view work follows.
   */
  @Override
  public final void f() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

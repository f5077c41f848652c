package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f_2;

import cn.pelrodor.ai.notebook.impl.R;

/**
 * Views arrive already resolved, and there is no root layout field or id lookup here.
 */
public final class MindmapBindingImpl extends MindmapBinding {
  public static final SparseIntArray sViewsWithIds;

  /**
   * Holds 0 or 1 and is read and written only under this object's lock.
   */
  public long mDirtyFlags;

  static {
    // Slots 1 to 5 follow the order of the views in this map.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ResourceIds.statusBarSpacer, 1);
    sViewsWithIds.put(R.ResourceIds.btnBack, 2);
    sViewsWithIds.put(R.ResourceIds.mindmapTitle, 3);
    sViewsWithIds.put(R.ResourceIds.mindmapSubtitle, 4);
    sViewsWithIds.put(R.ResourceIds.mindmapWebView, 5);
  }

  public MindmapBindingImpl(final f_2 root_, final View root,
      final ImageView btnBack, final TextView mindmapTitle,
      final TextView mindmapSubtitle, final WebView mindmapWebView,
      final View statusBarSpacer) {
    super(root_, root, btnBack, mindmapTitle, mindmapSubtitle, mindmapWebView, statusBarSpacer);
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

  /**
   * Always false, because LOCAL_FIELD_COUNT is 0 and there are no local fields.
   */
  @Override
  public final boolean p(final int localFieldId, final int fieldId, final Object object) {
      return false;
  }

  /**
   * Only clears the flags; nothing in this binding reacts to them.
   */
  @Override
  public final void f() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

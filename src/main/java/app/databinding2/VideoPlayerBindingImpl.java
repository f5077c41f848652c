/*
 * Concrete binding for nb_activity_video_player. It collects the layout's views into an array by
 * the id table and casts each slot to the field type the parent expects. It then stores itself on
 * the root view. The layout has no expressions, so the rebind cycle only sets one dirty flag and
 * clears it when executeBindings runs.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * Finds the views of nb_activity_video_player by id (index 0 is the root) and hands them to VideoPlayerBinding.
 */
public class VideoPlayerBindingImpl extends VideoPlayerBinding {
  /**
   * Maps each view id to its array slot. Slot 0 is kept for the root, so these slots run from 1 to
   * 31.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBarSpacer, 1);
    sViewsWithIds.put(R.id.headerContainer, 2);
    sViewsWithIds.put(R.id.btnBackIcon, 3);
    sViewsWithIds.put(R.id.headerBar, 4);
    sViewsWithIds.put(R.id.headerTitle, 5);
    sViewsWithIds.put(R.id.headerSubtitle, 6);
    sViewsWithIds.put(R.id.btnHeaderClose, 7);
    sViewsWithIds.put(R.id.headerDivider, 8);
    sViewsWithIds.put(R.id.videoWrapper, 9);
    sViewsWithIds.put(R.id.videoFrame, 10);
    // videoSurface takes slot 11. The constructor casts that slot to SurfaceView, so the table
    // index and the cast position must stay paired.
    sViewsWithIds.put(R.id.videoSurface, 11);
    sViewsWithIds.put(R.id.videoFrameContent, 12);
    sViewsWithIds.put(R.id.btnVideoPlayPauseIcon, 13);
    sViewsWithIds.put(R.id.videoControlBar, 14);
    sViewsWithIds.put(R.id.btnCloseIcon, 15);
    sViewsWithIds.put(R.id.videoTimeElapsed, 16);
    sViewsWithIds.put(R.id.videoSeekBar, 17);
    sViewsWithIds.put(R.id.videoTimeTotal, 18);
    sViewsWithIds.put(R.id.btnFullscreen, 19);
    sViewsWithIds.put(R.id.bottomPanel, 20);
    sViewsWithIds.put(R.id.portraitSpacer, 21);
    sViewsWithIds.put(R.id.portraitControls, 22);
    sViewsWithIds.put(R.id.trackNameLarge, 23);
    sViewsWithIds.put(R.id.trackInfo, 24);
    sViewsWithIds.put(R.id.seekBarLarge, 25);
    sViewsWithIds.put(R.id.timeElapsedLarge, 26);
    sViewsWithIds.put(R.id.timeTotalLarge, 27);
    sViewsWithIds.put(R.id.btnSkipBackIcon, 28);
    sViewsWithIds.put(R.id.btnPlayPauseIcon, 29);
    sViewsWithIds.put(R.id.btnSkipForwardIcon, 30);
    sViewsWithIds.put(R.id.btnSpeedIcon, 31);
  }

  /**
   * All bits are set until invalidateAll in the constructor narrows the value to 0x1.
   */
  private long mDirtyFlags = -1;

  public VideoPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 32 slots: the root plus the thirty-one ids in the table. It must grow whenever
    // an id is added.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, null, sViewsWithIds));
  }

  private VideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the layout's view type. If, for example, the view at slot 17 were not a
    // SeekBar, construction would throw ClassCastException here.
    super(bindingComponent, root,
        (View) bindings[1],
        (LinearLayout) bindings[2],
        (ImageView) bindings[3],
        (FrameLayout) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (ImageView) bindings[7],
        (View) bindings[8],
        (FrameLayout) bindings[9],
        (FrameLayout) bindings[10],
        (SurfaceView) bindings[11],
        (FrameLayout) bindings[12],
        (ImageView) bindings[13],
        (LinearLayout) bindings[14],
        (ImageView) bindings[15],
        (TextView) bindings[16],
        (SeekBar) bindings[17],
        (TextView) bindings[18],
        (ImageView) bindings[19],
        (LinearLayout) bindings[20],
        (View) bindings[21],
        (FrameLayout) bindings[22],
        (TextView) bindings[23],
        (TextView) bindings[24],
        (SeekBar) bindings[25],
        (TextView) bindings[26],
        (TextView) bindings[27],
        (ImageView) bindings[28],
        (ImageView) bindings[29],
        (ImageView) bindings[30],
        (ImageView) bindings[31]);
    ((View) bindings[0]).setTag(null);
    // The root's layout tag was cleared just above. Storing the binding on the root lets the
    // library return it from that view.
    setRootTag(root);
    // Marks the binding dirty and schedules its first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit is enough because there are no separate expressions to track.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Reports true until executeBindings has run since the last invalidation.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so notifications are reported as not handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole rebind, since nothing is written to the views.
      mDirtyFlags = 0;
    }
  }
}

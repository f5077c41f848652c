package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import cn.pelrodor.ai.notebook.impl.R;
import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastMicWaveView;

/**
 * Finds its views in an inflated root whose top view is a FrameLayout. Unlike the other inflating
 * bindings, its f() only clears the flags.
 */
public final class PodcastBindingImpl extends PodcastBinding {
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  public final FrameLayout rootLayout;

  static {
    // logoLayerText (7) and logoLayerIcon (9) take slots without becoming fields. The size passed
    // to o() must still cover the highest slot, 20.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.ResourceIds.statusBarSpacer, 1);
    sViewsWithIds.put(R.ResourceIds.btnBack, 2);
    sViewsWithIds.put(R.ResourceIds.podcastTitle, 3);
    sViewsWithIds.put(R.ResourceIds.podcastSubtitle, 4);
    sViewsWithIds.put(R.ResourceIds.btnShare, 5);
    sViewsWithIds.put(R.ResourceIds.podcastLogoContainer, 6);
    sViewsWithIds.put(R.ResourceIds.logoLayerText, 7);
    sViewsWithIds.put(R.ResourceIds.logoLayerIconContainer, 8);
    sViewsWithIds.put(R.ResourceIds.logoLayerIcon, 9);
    sViewsWithIds.put(R.ResourceIds.logoLayerMicWave, 10);
    sViewsWithIds.put(R.ResourceIds.trackTitle, 11);
    sViewsWithIds.put(R.ResourceIds.trackInfo, 12);
    sViewsWithIds.put(R.ResourceIds.timeElapsed, 13);
    sViewsWithIds.put(R.ResourceIds.seekBar, 14);
    sViewsWithIds.put(R.ResourceIds.timeRemaining, 15);
    sViewsWithIds.put(R.ResourceIds.btnSpeed, 16);
    sViewsWithIds.put(R.ResourceIds.speedLabel, 17);
    sViewsWithIds.put(R.ResourceIds.btnSkipBack, 18);
    sViewsWithIds.put(R.ResourceIds.btnPlayPause, 19);
    sViewsWithIds.put(R.ResourceIds.btnSkipForward, 20);
  }

  public PodcastBindingImpl(final f_2 root_, final View root) {
    // 21 slots: ids 1 to 20, plus slot 0 for the root.
    this(root_, root, n_2.o(root_, root, 21, null, sViewsWithIds));
  }

  // Views found in the inflated layout, indexed as in sViewsWithIds; index 0 is the root.
  private PodcastBindingImpl(final f_2 root_, final View root,
      final Object[] bindings) {
    // Casts use the sViewsWithIds slots (btnPlayPause is 19, statusBarSpacer is 1), and the
    // arguments follow PodcastBinding's alphabetical parameter order.
    super(root_, root, ((ImageView) bindings[2]), ((ImageView) bindings[19]), ((ImageView) bindings[5])
        , ((ImageView) bindings[18]), ((ImageView) bindings[20]), ((LinearLayout) bindings[16])
        , ((FrameLayout) bindings[8]), ((PodcastMicWaveView) bindings[10]), ((FrameLayout) bindings[6])
        , ((TextView) bindings[4]), ((TextView) bindings[3]), ((SeekBar) bindings[14])
        , ((TextView) bindings[17]), ((View) bindings[1]), ((TextView) bindings[13])
        , ((TextView) bindings[15]), ((TextView) bindings[12]), ((TextView) bindings[11]));
    // All bits set; m() below replaces this with 1.
    this.mDirtyFlags = -1L;
    this.rootLayout = ((FrameLayout) bindings[0]);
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

  /**
   * Discards the flags; no step in this binding depends on them.
   */
  @Override
  public final void f() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

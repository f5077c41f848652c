/*
 * Creates a podcast binding from an inflated tree. mapBindings places the root at slot 0 and the
 * sixteen named views at the slots listed in sViewsWithIds. The private constructor casts them
 * into the parent's fields, then the root is tagged with this binding and a first rebind is
 * requested. Its one piece of state, mDirtyFlags, is guarded by the object's lock, raised by
 * invalidateAll and cleared by executeBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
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
 * Finds the views of nb_activity_podcast_player by id (index 0 is the root) and hands them to PodcastBinding.
 */
public class PodcastBindingImpl extends PodcastBinding {
  /**
   * The slot numbers here are the indexes that the private constructor's casts read.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Filled once when the class loads and shared by every instance.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBarSpacer, 1);
    sViewsWithIds.put(R.id.btnBack, 2);
    sViewsWithIds.put(R.id.podcastTitle, 3);
    sViewsWithIds.put(R.id.btnShare, 4);
    sViewsWithIds.put(R.id.podcastSubtitle, 5);
    sViewsWithIds.put(R.id.podcastLogoContainer, 6);
    sViewsWithIds.put(R.id.trackTitle, 7);
    sViewsWithIds.put(R.id.trackInfo, 8);
    sViewsWithIds.put(R.id.seekBar, 9);
    sViewsWithIds.put(R.id.timeElapsed, 10);
    sViewsWithIds.put(R.id.timeRemaining, 11);
    sViewsWithIds.put(R.id.btnSkipBack, 12);
    sViewsWithIds.put(R.id.btnPlayPause, 13);
    sViewsWithIds.put(R.id.btnSkipForward, 14);
    sViewsWithIds.put(R.id.btnSpeed, 15);
    sViewsWithIds.put(R.id.speedLabel, 16);
  }

  /**
   * Every bit is set at first; the constructor's invalidateAll leaves just 0x1.
   */
  private long mDirtyFlags = -1;

  public PodcastBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seventeen slots: the root plus sixteen ids. For example, R.id.seekBar maps to 9, so
    // bindings[9] is cast to SeekBar and becomes seekBar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  private PodcastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (View) bindings[1],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (ImageView) bindings[4],
        (TextView) bindings[5],
        (FrameLayout) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (SeekBar) bindings[9],
        (TextView) bindings[10],
        (TextView) bindings[11],
        (ImageView) bindings[12],
        (ImageView) bindings[13],
        (ImageView) bindings[14],
        (LinearLayout) bindings[15],
        (TextView) bindings[16]);
    ((View) bindings[0]).setTag(null);
    // Follows clearing the root's tag and records this binding on the root view.
    setRootTag(root);
    // Requested last, once the fields and root tag are in place.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // The flag is raised first, so hasPendingBindings is true before the scheduled pass runs.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Reads under the same lock the writers hold.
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
      // There is nothing to evaluate, so the pass only clears the flag.
      mDirtyFlags = 0;
    }
  }
}

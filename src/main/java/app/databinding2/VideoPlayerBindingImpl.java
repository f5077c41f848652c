package app.databinding2;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.f_2;

import cn.pelrodor.ai.notebook.impl.R;

public final class VideoPlayerBindingImpl extends VideoPlayerBinding {

    /**
     * Indexes 1 to 30 keyed by R.id, one per VideoPlayerBinding field. put overwrites on a
     * repeated key, so each id must appear once for the table to keep 30 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBarSpacer, 1);
        sViewsWithIds.put(R.id.headerBar, 2);
        sViewsWithIds.put(R.id.btnClose, 3);
        sViewsWithIds.put(R.id.headerTitle, 4);
        sViewsWithIds.put(R.id.headerSubtitle, 5);
        sViewsWithIds.put(R.id.btnShare, 6);
        sViewsWithIds.put(R.id.videoWrapper, 7);
        sViewsWithIds.put(R.id.videoFrame, 8);
        sViewsWithIds.put(R.id.videoSurface, 9);
        sViewsWithIds.put(R.id.centerPlayBtn, 10);
        sViewsWithIds.put(R.id.videoControlBar, 11);
        sViewsWithIds.put(R.id.btnVideoPlayPause, 12);
        sViewsWithIds.put(R.id.videoTimeElapsed, 13);
        sViewsWithIds.put(R.id.videoSeekBar, 14);
        sViewsWithIds.put(R.id.videoTimeTotal, 15);
        sViewsWithIds.put(R.id.btnFullscreen, 16);
        sViewsWithIds.put(R.id.portraitDetails, 17);
        sViewsWithIds.put(R.id.trackNameLarge, 18);
        sViewsWithIds.put(R.id.trackInfo, 19);
        sViewsWithIds.put(R.id.timeElapsedLarge, 20);
        sViewsWithIds.put(R.id.seekBarLarge, 21);
        sViewsWithIds.put(R.id.timeTotalLarge, 22);
        sViewsWithIds.put(R.id.portraitSpacer, 23);
        sViewsWithIds.put(R.id.portraitControls, 24);
        sViewsWithIds.put(R.id.btnSpeed, 25);
        sViewsWithIds.put(R.id.speedLabel, 26);
        sViewsWithIds.put(R.id.btnSkipBack, 27);
        sViewsWithIds.put(R.id.btnPlayPauseLarge, 28);
        sViewsWithIds.put(R.id.btnSkipForward, 29);
        sViewsWithIds.put(R.id.btnFullscreenLarge, 30);
    }

    /**
     * Only 0 and 1 are written, each time under the lock on this.
     */
    public long mDirtyFlags;

    /**
     * Clears every flag bit under the lock.
     */
    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * True when any bit is set. The false return runs after the lock is released.
     */
    @Override
    public final boolean k() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the word with 1 instead of OR-ing, then calls r() once the lock is released.
     */
    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        r();
    }

    /**
     * Always false, whatever the arguments.
     */
    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }

    /**
     * Forwards all 30 views in the superclass's exact order.
     */
    public VideoPlayerBindingImpl(f_2 component, View root, ImageView btnClose, ImageView btnFullscreen,
            ImageView btnFullscreenLarge, ImageView btnPlayPauseLarge, ImageView btnShare, ImageView btnSkipBack,
            ImageView btnSkipForward, LinearLayout btnSpeed, ImageView btnVideoPlayPause, ImageView centerPlayBtn,
            FrameLayout headerBar, TextView headerSubtitle, TextView headerTitle, FrameLayout portraitControls,
            LinearLayout portraitDetails, View portraitSpacer, SeekBar seekBarLarge, TextView speedLabel,
            View statusBarSpacer, TextView timeElapsedLarge, TextView timeTotalLarge, TextView trackInfo,
            TextView trackNameLarge, LinearLayout videoControlBar, FrameLayout videoFrame, SeekBar videoSeekBar,
            SurfaceView videoSurface, TextView videoTimeElapsed, TextView videoTimeTotal, FrameLayout videoWrapper) {
        super(component, root, btnClose, btnFullscreen, btnFullscreenLarge, btnPlayPauseLarge, btnShare,
                btnSkipBack, btnSkipForward, btnSpeed, btnVideoPlayPause, centerPlayBtn, headerBar, headerSubtitle,
                headerTitle, portraitControls, portraitDetails, portraitSpacer, seekBarLarge, speedLabel,
                statusBarSpacer, timeElapsedLarge, timeTotalLarge, trackInfo, trackNameLarge, videoControlBar,
                videoFrame, videoSeekBar, videoSurface, videoTimeElapsed, videoTimeTotal, videoWrapper);
    }

}

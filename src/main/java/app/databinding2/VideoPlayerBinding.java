package app.databinding2;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * Thirty final view references, each assigned once in the constructor.
 */
public abstract class VideoPlayerBinding extends n_2 {
    /**
     * Assigned in the static block, so other classes read it rather than inlining 0.
     */
    public static final int ZERO;
    public final ImageView btnClose;
    public final ImageView btnFullscreen;
    public final ImageView btnFullscreenLarge;
    public final ImageView btnPlayPauseLarge;
    public final ImageView btnShare;
    public final ImageView btnSkipBack;
    public final ImageView btnSkipForward;
    public final LinearLayout btnSpeed;
    public final ImageView btnVideoPlayPause;
    public final ImageView centerPlayBtn;
    public final FrameLayout headerBar;
    public final TextView headerSubtitle;
    public final TextView headerTitle;
    public final FrameLayout portraitControls;
    public final LinearLayout portraitDetails;
    public final View portraitSpacer;
    public final SeekBar seekBarLarge;
    public final TextView speedLabel;
    public final View statusBarSpacer;
    public final TextView timeElapsedLarge;
    public final TextView timeTotalLarge;
    public final TextView trackInfo;
    public final TextView trackNameLarge;
    public final LinearLayout videoControlBar;
    public final FrameLayout videoFrame;
    public final SeekBar videoSeekBar;
    public final SurfaceView videoSurface;
    public final TextView videoTimeElapsed;
    public final TextView videoTimeTotal;
    public final FrameLayout videoWrapper;

    static {
        ZERO = 0;
    }

    /**
     * Takes 32 arguments: component, root, then the 30 views in alphabetical order. Same-type
     * pairs such as seekBarLarge and videoSeekBar, or timeTotalLarge and videoTimeTotal, can be
     * swapped with no compile error. VideoPlayerBindingImpl must forward in this order.
     */
    public VideoPlayerBinding(f_2 component, View root, ImageView btnClose, ImageView btnFullscreen,
            ImageView btnFullscreenLarge, ImageView btnPlayPauseLarge, ImageView btnShare, ImageView btnSkipBack,
            ImageView btnSkipForward, LinearLayout btnSpeed, ImageView btnVideoPlayPause, ImageView centerPlayBtn,
            FrameLayout headerBar, TextView headerSubtitle, TextView headerTitle, FrameLayout portraitControls,
            LinearLayout portraitDetails, View portraitSpacer, SeekBar seekBarLarge, TextView speedLabel,
            View statusBarSpacer, TextView timeElapsedLarge, TextView timeTotalLarge, TextView trackInfo,
            TextView trackNameLarge, LinearLayout videoControlBar, FrameLayout videoFrame, SeekBar videoSeekBar,
            SurfaceView videoSurface, TextView videoTimeElapsed, TextView videoTimeTotal, FrameLayout videoWrapper) {
        // Same trailing 0 as every other binding here.
        super(component, root, 0);
        this.btnClose = btnClose;
        this.btnFullscreen = btnFullscreen;
        this.btnFullscreenLarge = btnFullscreenLarge;
        this.btnPlayPauseLarge = btnPlayPauseLarge;
        this.btnShare = btnShare;
        this.btnSkipBack = btnSkipBack;
        this.btnSkipForward = btnSkipForward;
        this.btnSpeed = btnSpeed;
        this.btnVideoPlayPause = btnVideoPlayPause;
        this.centerPlayBtn = centerPlayBtn;
        this.headerBar = headerBar;
        this.headerSubtitle = headerSubtitle;
        this.headerTitle = headerTitle;
        this.portraitControls = portraitControls;
        this.portraitDetails = portraitDetails;
        this.portraitSpacer = portraitSpacer;
        this.seekBarLarge = seekBarLarge;
        this.speedLabel = speedLabel;
        this.statusBarSpacer = statusBarSpacer;
        this.timeElapsedLarge = timeElapsedLarge;
        this.timeTotalLarge = timeTotalLarge;
        this.trackInfo = trackInfo;
        this.trackNameLarge = trackNameLarge;
        this.videoControlBar = videoControlBar;
        this.videoFrame = videoFrame;
        this.videoSeekBar = videoSeekBar;
        this.videoSurface = videoSurface;
        this.videoTimeElapsed = videoTimeElapsed;
        this.videoTimeTotal = videoTimeTotal;
        this.videoWrapper = videoWrapper;
    }

}

package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastMicWaveView;

/**
 * Holds the podcast player views: transport buttons, a seek bar with elapsed and remaining times,
 * a speed control, and a logo area with a PodcastMicWaveView.
 */
public abstract class PodcastBinding extends n_2 {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * Parameters are in alphabetical order, not layout order. With five ImageView and seven
   * TextView, a misplaced argument in the subclass call compiles silently.
   */
  public PodcastBinding(final f_2 root_, final View root,
      final ImageView btnBack, final ImageView btnPlayPause,
      final ImageView btnShare, final ImageView btnSkipBack, final ImageView btnSkipForward,
      final LinearLayout btnSpeed, final FrameLayout logoLayerIconContainer,
      final PodcastMicWaveView logoLayerMicWave, final FrameLayout podcastLogoContainer,
      final TextView podcastSubtitle, final TextView podcastTitle, final SeekBar seekBar,
      final TextView speedLabel, final View statusBarSpacer, final TextView timeElapsed,
      final TextView timeRemaining, final TextView trackInfo, final TextView trackTitle) {
    // 0 equals LOCAL_FIELD_COUNT.
    super(root_, root, 0);
    this.btnBack = btnBack;
    this.btnPlayPause = btnPlayPause;
    this.btnShare = btnShare;
    this.btnSkipBack = btnSkipBack;
    this.btnSkipForward = btnSkipForward;
    this.btnSpeed = btnSpeed;
    this.logoLayerIconContainer = logoLayerIconContainer;
    this.logoLayerMicWave = logoLayerMicWave;
    this.podcastLogoContainer = podcastLogoContainer;
    this.podcastSubtitle = podcastSubtitle;
    this.podcastTitle = podcastTitle;
    this.seekBar = seekBar;
    this.speedLabel = speedLabel;
    this.statusBarSpacer = statusBarSpacer;
    this.timeElapsed = timeElapsed;
    this.timeRemaining = timeRemaining;
    this.trackInfo = trackInfo;
    this.trackTitle = trackTitle;
  }

  public final ImageView btnBack;

  public final ImageView btnPlayPause;

  public final ImageView btnShare;

  public final ImageView btnSkipBack;

  public final ImageView btnSkipForward;

  /**
   * btnSpeed is a LinearLayout, unlike the other btn fields, which are ImageView.
   */
  public final LinearLayout btnSpeed;

  public final FrameLayout logoLayerIconContainer;

  public final PodcastMicWaveView logoLayerMicWave;

  public final FrameLayout podcastLogoContainer;

  public final TextView podcastSubtitle;

  public final TextView podcastTitle;

  public final SeekBar seekBar;

  public final TextView speedLabel;

  public final View statusBarSpacer;

  public final TextView timeElapsed;

  public final TextView timeRemaining;

  public final TextView trackInfo;

  public final TextView trackTitle;
}

/*
 * Holds typed references to the views of the nb_activity_video_player layout: a header, a video
 * frame with its overlay controls, and a larger bottom panel of track info and playback buttons.
 * inflate builds the tree and the binding together, while bind wraps an existing tree. Both end in
 * the library, which creates the subclass that fills these fields once. The layout has no
 * variables, so the binding links no controls. Keeping the two seek bars, the two time label pairs
 * and the two play/pause icons in step is up to the owner.
 */
package app.databinding2;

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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The video player: header, video frame with its controls and the bottom panel.
 */
public abstract class VideoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView btnBackIcon;

  @NonNull
  public final FrameLayout headerBar;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final ImageView btnHeaderClose;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final FrameLayout videoWrapper;

  @NonNull
  public final FrameLayout videoFrame;

  /**
   * Video frames are drawn through this view's surface holder. The binding sets up no holder
   * callback, so the owner must attach the player when the surface exists.
   */
  @NonNull
  public final SurfaceView videoSurface;

  @NonNull
  public final FrameLayout videoFrameContent;

  /**
   * One of two play/pause icons. The other is btnPlayPauseIcon in the bottom panel, and the
   * binding does not keep their states equal.
   */
  @NonNull
  public final ImageView btnVideoPlayPauseIcon;

  @NonNull
  public final LinearLayout videoControlBar;

  @NonNull
  public final ImageView btnCloseIcon;

  /**
   * Elapsed time for the in-frame controls. timeElapsedLarge shows the same figure in the bottom
   * panel, and each must be written separately.
   */
  @NonNull
  public final TextView videoTimeElapsed;

  /**
   * The seek bar inside the video frame. It is independent of seekBarLarge, so a change on one is
   * not mirrored on the other.
   */
  @NonNull
  public final SeekBar videoSeekBar;

  @NonNull
  public final TextView videoTimeTotal;

  @NonNull
  public final ImageView btnFullscreen;

  @NonNull
  public final LinearLayout bottomPanel;

  /**
   * A plain View with no behavior here. Its size comes from the layout alone.
   */
  @NonNull
  public final View portraitSpacer;

  @NonNull
  public final FrameLayout portraitControls;

  @NonNull
  public final TextView trackNameLarge;

  @NonNull
  public final TextView trackInfo;

  /**
   * The bottom panel's seek bar, held apart from videoSeekBar. The owner must copy progress
   * between them if both are shown.
   */
  @NonNull
  public final SeekBar seekBarLarge;

  @NonNull
  public final TextView timeElapsedLarge;

  @NonNull
  public final TextView timeTotalLarge;

  @NonNull
  public final ImageView btnSkipBackIcon;

  @NonNull
  public final ImageView btnPlayPauseIcon;

  @NonNull
  public final ImageView btnSkipForwardIcon;

  @NonNull
  public final ImageView btnSpeedIcon;

  /**
   * A subclass must pass the views in exactly this order. Many arguments share ImageView or
   * TextView, so a swapped pair compiles and silently crosses fields.
   */
  protected VideoPlayerBinding(Object _bindingComponent, View _root,
      View statusBarSpacer,
      LinearLayout headerContainer,
      ImageView btnBackIcon,
      FrameLayout headerBar,
      TextView headerTitle,
      TextView headerSubtitle,
      ImageView btnHeaderClose,
      View headerDivider,
      FrameLayout videoWrapper,
      FrameLayout videoFrame,
      SurfaceView videoSurface,
      FrameLayout videoFrameContent,
      ImageView btnVideoPlayPauseIcon,
      LinearLayout videoControlBar,
      ImageView btnCloseIcon,
      TextView videoTimeElapsed,
      SeekBar videoSeekBar,
      TextView videoTimeTotal,
      ImageView btnFullscreen,
      LinearLayout bottomPanel,
      View portraitSpacer,
      FrameLayout portraitControls,
      TextView trackNameLarge,
      TextView trackInfo,
      SeekBar seekBarLarge,
      TextView timeElapsedLarge,
      TextView timeTotalLarge,
      ImageView btnSkipBackIcon,
      ImageView btnPlayPauseIcon,
      ImageView btnSkipForwardIcon,
      ImageView btnSpeedIcon) {
    // The 0 registers no observable fields, so no change callbacks are delivered.
    super(_bindingComponent, _root, 0);
    this.statusBarSpacer = statusBarSpacer;
    this.headerContainer = headerContainer;
    this.btnBackIcon = btnBackIcon;
    this.headerBar = headerBar;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.btnHeaderClose = btnHeaderClose;
    this.headerDivider = headerDivider;
    this.videoWrapper = videoWrapper;
    this.videoFrame = videoFrame;
    this.videoSurface = videoSurface;
    this.videoFrameContent = videoFrameContent;
    this.btnVideoPlayPauseIcon = btnVideoPlayPauseIcon;
    this.videoControlBar = videoControlBar;
    this.btnCloseIcon = btnCloseIcon;
    this.videoTimeElapsed = videoTimeElapsed;
    this.videoSeekBar = videoSeekBar;
    this.videoTimeTotal = videoTimeTotal;
    this.btnFullscreen = btnFullscreen;
    this.bottomPanel = bottomPanel;
    this.portraitSpacer = portraitSpacer;
    this.portraitControls = portraitControls;
    this.trackNameLarge = trackNameLarge;
    this.trackInfo = trackInfo;
    this.seekBarLarge = seekBarLarge;
    this.timeElapsedLarge = timeElapsedLarge;
    this.timeTotalLarge = timeTotalLarge;
    this.btnSkipBackIcon = btnSkipBackIcon;
    this.btnPlayPauseIcon = btnPlayPauseIcon;
    this.btnSkipForwardIcon = btnSkipForwardIcon;
    this.btnSpeedIcon = btnSpeedIcon;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // The layout declares no variables, so every id is rejected.
    return false;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nb_activity_video_player, attaches it to root only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<VideoPlayerBinding>inflateInternal(inflater, R.layout.nb_activity_video_player, root, attachToRoot, component);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is inflated with no parent, so it has no container layout params and is not
    // attached.
    return ViewDataBinding.<VideoPlayerBinding>inflateInternal(inflater, R.layout.nb_activity_video_player, null, false, component);
  }

  public static VideoPlayerBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate methods.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static VideoPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding for this view from the layout id. The cast narrows the result
    // to this type.
    return (VideoPlayerBinding) bind(component, view, R.layout.nb_activity_video_player);
  }
}

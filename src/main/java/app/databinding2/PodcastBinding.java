/*
 * Gives the podcast player's views as final fields. These are a header with back and share
 * buttons, title and subtitle, a logo container, and the track title and info. There is also a
 * SeekBar with elapsed and remaining time texts, skip back, play-pause and skip forward buttons,
 * and a speed button holding its label. The subclass resolves the views and passes them to the
 * constructor in slot order. The static factories inflate nb_activity_podcast_player or bind an
 * existing tree from it, using the default component when none is passed.
 */
package app.databinding2;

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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The podcast player: title bar, track texts, seek bar and controls.
 */
public abstract class PodcastBinding extends ViewDataBinding {
  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView podcastTitle;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final TextView podcastSubtitle;

  @NonNull
  public final FrameLayout podcastLogoContainer;

  @NonNull
  public final TextView trackTitle;

  @NonNull
  public final TextView trackInfo;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView timeElapsed;

  @NonNull
  public final TextView timeRemaining;

  @NonNull
  public final ImageView btnSkipBack;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final ImageView btnSkipForward;

  @NonNull
  public final LinearLayout btnSpeed;

  @NonNull
  public final TextView speedLabel;

  /**
   * Parameters arrive from slots 1 to 16 in this order; since many share TextView or ImageView, a
   * changed order would still compile but swap views.
   */
  protected PodcastBinding(Object _bindingComponent, View _root,
      View statusBarSpacer,
      ImageView btnBack,
      TextView podcastTitle,
      ImageView btnShare,
      TextView podcastSubtitle,
      FrameLayout podcastLogoContainer,
      TextView trackTitle,
      TextView trackInfo,
      SeekBar seekBar,
      TextView timeElapsed,
      TextView timeRemaining,
      ImageView btnSkipBack,
      ImageView btnPlayPause,
      ImageView btnSkipForward,
      LinearLayout btnSpeed,
      TextView speedLabel) {
    // No observable fields, so the local field count is zero.
    super(_bindingComponent, _root, 0);
    this.statusBarSpacer = statusBarSpacer;
    this.btnBack = btnBack;
    this.podcastTitle = podcastTitle;
    this.btnShare = btnShare;
    this.podcastSubtitle = podcastSubtitle;
    this.podcastLogoContainer = podcastLogoContainer;
    this.trackTitle = trackTitle;
    this.trackInfo = trackInfo;
    this.seekBar = seekBar;
    this.timeElapsed = timeElapsed;
    this.timeRemaining = timeRemaining;
    this.btnSkipBack = btnSkipBack;
    this.btnPlayPause = btnPlayPause;
    this.btnSkipForward = btnSkipForward;
    this.btnSpeed = btnSpeed;
    this.speedLabel = speedLabel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Every id is refused with false; no variable is kept.
    return false;
  }

  @NonNull
  public static PodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the inflated tree to root; false with a non-null root only
    // uses it for layout parameters.
    return ViewDataBinding.<PodcastBinding>inflateInternal(inflater, R.layout.nb_activity_podcast_player, root, attachToRoot, component);
  }

  @NonNull
  public static PodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for inflating without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root returned is not attached anywhere, so the caller must add it.
    return ViewDataBinding.<PodcastBinding>inflateInternal(inflater, R.layout.nb_activity_podcast_player, null, false, component);
  }

  public static PodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a tree inflated from nb_activity_podcast_player, since the layout id selects
    // the binding class that is built.
    return (PodcastBinding) bind(component, view, R.layout.nb_activity_podcast_player);
  }
}

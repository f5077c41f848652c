/*
 * Handles video player clicks by action code: 1 steps to the next playback speed, and every other
 * value, 0 included, toggles fullscreen.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer;

import android.view.View;


import java.util.List;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;

public final class VideoSpeedClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayerActivity activity;

    public VideoSpeedClickListener(VideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.toggleFullscreen();
                break;
            }
            case 1: {
                // Cycle to the next playback speed
                int currentIndex = activity.getSpeedIndex() + 1;
                List<Float> speeds = activity.getSpeeds();
                activity.setSpeedIndex(currentIndex % speeds.size());
                float speed = speeds.get(activity.getSpeedIndex()).floatValue();
                ExoPlayer player = activity.getPlayer();
                // With no player, the index and the label still advance, and the speed reaches the
                // player only when one exists.
                if (player != null) {
                    player.setPlaybackParameters(new PlaybackParameters(speed));
                }
                activity.updateSpeedText();
                break;
            }
            default: {
                activity.toggleFullscreen();
                break;
            }
        }
    }
}

/*
 * Handles video toolbar clicks by action code: 0 toggles playback, 1 shares the intent's video_url
 * through a chooser, and any other value calls seekBy with 10000.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer;

import android.content.Intent;
import android.view.View;

import cn.pelrodor.ai.notebook.impl.R;

public final class VideoToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayerActivity activity;

    public VideoToolbarClickListener(VideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.togglePlayback();
                break;
            }
            case 1: {
                String videoUrl = activity.getIntent().getStringExtra("video_url");
                // A missing extra is treated as empty, and an empty URL shares nothing, so no
                // chooser opens.
                if (videoUrl == null) {
                    videoUrl = "";
                }
                if (videoUrl.length() != 0) {
                    // Sends the URL as EXTRA_TEXT in a plain-text ACTION_SEND, wrapped in a
                    // chooser whose title comes from resources.
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("text/plain");
                    share.putExtra("android.intent.extra.TEXT", videoUrl);
                    activity.startActivity(Intent.createChooser(share, activity.getString(R.string.nb_video_share_chooser_title)));
                }
                break;
            }
            default: {
                activity.seekBy(10000L);
                break;
            }
        }
    }
}

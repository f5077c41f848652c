/*
 * Handles video player clicks by action code: 0 finishes the activity and any other value calls
 * seekBy with a negative offset of 10000.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer;

import android.view.View;

public final class VideoBackClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayerActivity activity;

    /**
     * The action code is fixed at construction, so one class can serve several buttons.
     */
    public VideoBackClickListener(VideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            default: {
                activity.seekBy(-10000L);
                break;
            }
        }
    }
}

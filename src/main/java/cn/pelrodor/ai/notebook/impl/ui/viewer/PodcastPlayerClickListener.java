/*
 * Routes clicks on podcast player controls by the action code fixed at construction: 0 closes the
 * screen and any other value opens the speed picker.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer;

import android.view.View;

public final class PodcastPlayerClickListener implements View.OnClickListener {
    public final int action;
    public final PodcastPlayerActivity activity;

    public PodcastPlayerClickListener(PodcastPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PodcastPlayerActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            default: {
                float currentSpeed = activity.speed;
                SpeedPickerDialog dialog = new SpeedPickerDialog();
                // Preselects the current speed and wires the picker to a PodcastSpeedCallback
                // bound to this activity. The tag identifies the sheet in the fragment manager.
                dialog.setSpeed(currentSpeed);
                dialog.setViewModel(new PodcastSpeedCallback(activity, 3));
                dialog.show(activity.getSupportFragmentManager(), "SpeedPickerBottomSheet");
                break;
            }
        }
    }
}

/*
 * When the progress animation finishes, the bar is reset to 0, hidden with GONE and its
 * animation-started flag cleared, ready for the next run.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cn.pelrodor.ai.common.ui.view.SmoothProgressBar;

public final class ProgressEndListener extends AnimatorListenerAdapter {

    public final SmoothProgressBar progressBar;

    public ProgressEndListener(SmoothProgressBar smoothProgressBar) {
        this.progressBar = smoothProgressBar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        SmoothProgressBar smoothProgressBar = this.progressBar;
        smoothProgressBar.setProgress(0);
        smoothProgressBar.setVisibility(8);
        smoothProgressBar.setAnimStart(false);
    }
}

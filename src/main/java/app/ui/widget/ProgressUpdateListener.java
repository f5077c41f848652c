/*
 * Animator listener that moves the bar from a starting value up to 100 as the animated fraction
 * goes from 0 to 1.
 */
package app.ui.widget;

import android.animation.ValueAnimator;

import cn.pelrodor.ai.common.ui.view.SmoothProgressBar;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SmoothProgressBar progressBar;

    public final int targetProgress;

    public ProgressUpdateListener(SmoothProgressBar smoothProgressBar, int i) {
        this.progressBar = smoothProgressBar;
        this.targetProgress = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        int i = this.targetProgress;
        // Linear from targetProgress to 100, truncated: start 40 at fraction 0.5 gives 40 + 60 *
        // 0.5 = 70.
        this.progressBar.setProgress((int) (((float) (100 - i)) * animatedFraction + i));
    }
}

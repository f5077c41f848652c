/*
 * Progress bar that animates forward over one second and, on reaching 100, jumps to that value and
 * fades out over 800 ms. animStart records that the fade has begun. The update listener receives
 * the bar and its progress at fade start, and the end listener receives the bar.
 */
package cn.pelrodor.ai.common.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import app.ui.widget.ProgressEndListener;
import app.ui.widget.ProgressUpdateListener;

public class SmoothProgressBar extends ProgressBar {

    public boolean animStart;

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //进度条变换动画
    public final void animateProgress(int targetProgress) {
        // Example: at 30, a call with 60 animates 30 to 60. A call with 100 while animStart is
        // false jumps straight to 100 and fades. A later call with 100 while animStart is still
        // true lands in the else branch.
        if (targetProgress >= 100 && !animStart) {
            setAnimStart(true);
            setProgress(targetProgress);
            int startProgress = getProgress();
            ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1.0F, 0.0F);
            fade.setDuration(800);
            fade.setInterpolator(new DecelerateInterpolator());
            //需要监听整个变化过程中alpha值的变化
            fade.addUpdateListener(new ProgressUpdateListener(this,startProgress));
            fade.addListener(new ProgressEndListener(this));
            fade.start();
        } else {
            int curProgress = getProgress();
            // Lower targets are ignored, so the bar never animates backwards.
            if (curProgress > targetProgress) {
                return;
            }
            ObjectAnimator progress = ObjectAnimator.ofInt(this, "progress", curProgress, targetProgress);
            progress.setDuration(1000);
            progress.setInterpolator(new DecelerateInterpolator());
            progress.start();
        }
    }

    public void setAnimStart(boolean animStart) {
        this.animStart = animStart;
    }
}

/*
 * Click listener that closes the Activity it was given, reporting RESULT_CANCELED so a caller
 * waiting for a result sees a cancellation.
 */
package cn.pelrodor.ai.common.ui.view;

import android.app.Activity;
import android.view.View;

public final class ActivityFinishListener implements View.OnClickListener {
    public final Activity activity;

    public ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * 以取消结果关闭 Activity
     *
     * @param v 被点击的视图
     */
    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        // Set before finish so the result is delivered with the close.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

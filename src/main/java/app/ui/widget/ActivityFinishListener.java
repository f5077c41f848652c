/*
 * Click handler that closes the given activity with result code 0 (RESULT_CANCELED) and no result
 * data; CommonTitleBar attaches it to its back icon in bindActivity.
 */
package app.ui.widget;

import android.app.Activity;
import android.view.View;

import app.ui.base.BaseActivity;

public final class ActivityFinishListener implements View.OnClickListener {

    public final BaseActivity activity;

    public ActivityFinishListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity baseActivity = this.activity;
        baseActivity.setResult(0);
        baseActivity.finish();
    }
}

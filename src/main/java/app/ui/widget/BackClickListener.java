/*
 * Back-icon click handler that sets result code 0 with the activity's own launching intent as
 * data, then runs the activity's normal back handling.
 */
package app.ui.widget;

import android.view.View;

import app.ui.base.BaseActivity;

public final class BackClickListener implements View.OnClickListener {

    public final BaseActivity activity;

    public BackClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = this.activity;
        baseActivity.setResult(0, baseActivity.getIntent());
        baseActivity.onBackPressed();
    }
}

/*
 * Closes one of two briefing screens on click, with the id choosing which. Id 0 dismisses a
 * BriefingConfigSheet, and any other id finishes the activity that hosts a BriefingDetailFragment.
 * The fragment passed in must match the id, because each branch casts it without checking.
 */
package cn.pelrodor.ai.notebook.impl.ui.briefing;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class BriefingActionListener implements View.OnClickListener {
    public final int id;
    public final Fragment fragment;

    public BriefingActionListener(Fragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((BriefingConfigSheet) this.fragment).dismiss();
                return;
            default: {
                Activity activity = ((BriefingDetailFragment) this.fragment).getActivity();
                // getActivity() returns null once the fragment is detached, so a late click does
                // nothing.
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
        }
    }
}

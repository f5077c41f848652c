/*
 * When the category fragment's popup closes, posts a UiTask carrying that fragment and code 14 to
 * the main thread, to run after 300 ms.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import android.widget.PopupWindow;

import androidx.activity.UiTask;

import cn.pelrodor.ai.common.util.MainThread;

public final class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
    public final CommunityCategoryFragment fragment;

    public CategoryPopupDismissListener(CommunityCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        int smallGap = CommunityCategoryFragment.SMALL_GAP;
        // postDelayed returns at once, and the task runs on the main looper no sooner than 300 ms
        // later.
        MainThread.getMainHandler().postDelayed(new UiTask(this.fragment, 14), 300L);
    }
}

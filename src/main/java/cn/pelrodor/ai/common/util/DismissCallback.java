package cn.pelrodor.ai.common.util;

import android.widget.PopupWindow;
import functions.NoArgFunction;

/**
 * Forwards a PopupWindow dismissal to callback. A null callback turns dismissal into a no-op.
 */
public final class DismissCallback implements PopupWindow.OnDismissListener {
    public final NoArgFunction callback;

    public DismissCallback(NoArgFunction callback) {
        this.callback = callback;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        NoArgFunction callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }
}

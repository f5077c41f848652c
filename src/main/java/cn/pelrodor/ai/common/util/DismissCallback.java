/*
 * Adapts a Kotlin no-argument function into a PopupWindow dismiss listener that runs the function
 * on each dismissal; a null function makes dismissal do nothing.
 */
package cn.pelrodor.ai.common.util;

import android.widget.PopupWindow;
import kotlin.jvm.functions.Function0;

public final class DismissCallback implements PopupWindow.OnDismissListener {
    public final Function0 callback;

    public DismissCallback(Function0 callback) {
        this.callback = callback;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }
}

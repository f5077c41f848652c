/*
 * Runs a fresh LazyValueSupplier(1) on every click and swallows any Throwable from it, so a click
 * never propagates a failure.
 */
package cn.pelrodor.ai.common.util;

import android.view.View;
import kotlin.jvm.functions.Function0;

public final class SafeClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function0 action = new LazyValueSupplier(1);
        try {
            action.invoke();
        } catch (Throwable e) {
            // errors are ignored
        }
    }
}

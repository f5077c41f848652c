/*
 * Wraps AndroidUtils.openAppSettings as a Kotlin no-argument function, passing the context and
 * request code given at construction; invoke always returns Unit.
 */
package cn.pelrodor.ai.common.util;

import android.content.Context;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StartAction implements Function0 {
    public final Context context;
    public final int requestCode;

    public StartAction(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override // Function0
    public final Object invoke() {
        AndroidUtils.openAppSettings(this.context, this.requestCode);
        return Unit.INSTANCE;
    }
}
